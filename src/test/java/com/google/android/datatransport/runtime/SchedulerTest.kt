/*
 * Plain JUnit tests of DefaultScheduler wired to in-memory parts: a direct executor, a backend
 * lookup that knows only "cct", a scheduling callback that records its arguments, an EventStore
 * and a SynchronizationGuard. Each test schedules one event, then checks the store, the recorded
 * scheduling and the error callback.
 */
package com.google.android.datatransport.runtime

import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SchedulerTest {
    private val store = EventStore()
    private val scheduled = mutableListOf<Pair<TransportContext, Int>>()
    private val backend = object : TransportBackend {
        override fun decorate(event: EventInternal) = event.copy(payload = event.payload + "+meta")
        override fun send(events: List<EventInternal>) = true
    }
    /**
     * Runnable::run runs work on the calling thread, so everything is finished when schedule
     * returns and the asserts need no waiting.
     */
    private val scheduler = DefaultScheduler(Runnable::run, { if (it == "cct") backend else null }, { c, a -> scheduled += c to a }, store, SynchronizationGuard())
    private val errors = mutableListOf<Exception?>()

    @Test
    fun eventForARegisteredBackendIsStoredDecoratedAndScheduled() {
        val context = TransportContext("cct")
        scheduler.schedule(context, EventInternal("t", "p"), errors::add)
        // The "+meta" suffix shows that the stored event is the backend's decorated copy.
        assertEquals(listOf(EventInternal("t", "p+meta")), store.loadBatch(context))
        assertEquals(listOf(context to 1), scheduled)
        assertEquals(listOf<Exception?>(null), errors)
    }

    @Test
    fun eventForAnUnknownBackendReportsTheErrorAndIsNotStored() {
        val context = TransportContext("none")
        scheduler.schedule(context, EventInternal("t", "p"), errors::add)
        assertTrue(errors.single() is IllegalArgumentException)
        assertFalse(store.hasPendingEventsFor(context))
        assertNull(scheduled.firstOrNull())
    }
}
