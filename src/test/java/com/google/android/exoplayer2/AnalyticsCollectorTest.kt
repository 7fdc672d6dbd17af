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
    fun listenerGetsEachIterationsEventTimes() {
        val collector = AnalyticsCollector()
        val times = mutableListOf<Long?>()
        collector.addListener(object : AnalyticsListener {
            override fun H() { times += collector.h.get(5)?.realtimeMs }
        })
        collector.sendEvent(5, AnalyticsListener.EventTime(100))
        collector.sendEvent(5, AnalyticsListener.EventTime(200))
        assertEquals(listOf(100L, 200L), times)
    }
}
