/*
 * Checks that an analytics listener hears once per sent event: two sendEvent calls at different
 * event times must give two onEvents calls.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsCollectorTest {
    @Test
    fun listenerIsToldAfterEachIteration() {
        val collector = AnalyticsCollector()
        var calls = 0
        collector.addListener(object : AnalyticsListener {
            override fun onEvents() { calls++ }
        })
        collector.sendEvent(5, AnalyticsListener.EventTime(100))
        collector.sendEvent(6, AnalyticsListener.EventTime(200))
        assertEquals(2, calls)
    }
}
