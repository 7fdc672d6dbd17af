/*
 * Checks that a media source event dispatcher hands the window index and period it was built with,
 * plus the event's load data, to a listener registered with a main-looper handler.
 */
package com.google.android.exoplayer2

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MediaSourceEventsTest {
    @Test
    fun upstreamDiscardedReachesTheListenerOnItsHandler() {
        val got = mutableListOf<Any?>()
        val period = MediaSource.MediaPeriodId("p")
        val dispatcher = MediaSourceEventListener.EventDispatcher(3, period)
        dispatcher.addEventListener(Handler(Looper.getMainLooper()), object : MediaSourceEventListener {
            override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
                got.addAll(listOf(windowIndex, mediaPeriodId, mediaLoadData))
            }
        })
        // The listener is called through its handler, so the main looper is idled before the
        // collected values are read.
        dispatcher.upstreamDiscarded(MediaLoadData(0, 500))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3, period, MediaLoadData(0, 500)), got)
    }
}
