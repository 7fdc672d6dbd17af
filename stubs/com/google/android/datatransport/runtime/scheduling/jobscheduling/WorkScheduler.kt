// Stand-in for transport-runtime's WorkScheduler: asks for an upload of a context's events later.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.TransportContext

fun interface WorkScheduler {
    fun schedule(context: TransportContext, attempt: Int)
}
