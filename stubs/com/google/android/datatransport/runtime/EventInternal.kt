// Stand-in for transport-runtime's EventInternal: one event to send.
package com.google.android.datatransport.runtime

data class EventInternal(val transportName: String, val payload: String)
