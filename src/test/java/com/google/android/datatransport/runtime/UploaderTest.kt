/*
 * Checks that the uploader drains an event store through a backend, and that an offline or refused
 * upload asks the scheduler for the next attempt. Each test builds a fresh uploader over the same
 * fixtures: a store holding two events, a backend whose answer is switched by accepts, and lists
 * recording the batches sent and the attempts scheduled.
 */
package com.google.android.datatransport.runtime

import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UploaderTest {
    private val context = TransportContext("cct")
    private val store = EventStore().apply { persist(context, EventInternal("t", "a")); persist(context, EventInternal("t", "b")) }
    private val sent = mutableListOf<List<EventInternal>>()
    private val scheduled = mutableListOf<Int>()
    private var accepts = true
    private val backend = object : TransportBackend {
        override fun decorate(event: EventInternal) = event
        // Records the batch it is handed, then answers with the current value of accepts.
        override fun send(events: List<EventInternal>) = accepts.also { sent += events }
    }

    /**
     * Runnable::run executes the work on the calling thread, so each upload has finished before
     * the assertions run. Each call is attempt 2, so a reschedule is expected as attempt 3.
     */
    private fun upload(online: Boolean) =
        Uploader(Runnable::run, { backend }, store, { _, attempt -> scheduled += attempt }, SynchronizationGuard()) { online }
            .upload(context, 2) {}

    @Test
    fun pendingEventsAreSentUntilNoneRemain() {
        upload(true)
        assertEquals(listOf(listOf(EventInternal("t", "a"), EventInternal("t", "b"))), sent)
        assertFalse(store.hasPendingEventsFor(context))
        upload(true)
        assertEquals(1, sent.size)
    }

    @Test
    fun offlineOrRefusedUploadsAreRetriedWithTheNextAttempt() {
        upload(false)
        accepts = false
        upload(true)
        assertEquals(listOf(3, 3), scheduled)
        assertEquals(1, sent.size)
    }
}
