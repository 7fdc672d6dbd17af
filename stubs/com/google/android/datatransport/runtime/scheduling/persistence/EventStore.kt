// Stand-in for transport-runtime's EventStore: events waiting to be sent, kept in memory.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext

class EventStore {
    private val events = mutableMapOf<TransportContext, MutableList<EventInternal>>()

    fun persist(context: TransportContext, event: EventInternal) {
        events.getOrPut(context) { mutableListOf() }.add(event)
    }

    fun hasPendingEventsFor(context: TransportContext): Boolean = !events[context].isNullOrEmpty()

    fun loadBatch(context: TransportContext): List<EventInternal> = events[context].orEmpty().toList()

    fun recordSuccess(context: TransportContext, sent: List<EventInternal>) {
        // removeAll drops every stored event equal to a sent one; the real store deletes persisted
        // events by their ids.
        events[context]?.removeAll(sent)
    }
}
