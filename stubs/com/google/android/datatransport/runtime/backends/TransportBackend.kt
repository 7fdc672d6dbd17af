// Stand-in for transport-runtime's TransportBackend: decorates events and sends them.
package com.google.android.datatransport.runtime.backends

import com.google.android.datatransport.runtime.EventInternal

interface TransportBackend {
    fun decorate(event: EventInternal): EventInternal

    /** Sends the batch; false when it was not accepted. */
    fun send(events: List<EventInternal>): Boolean
}
