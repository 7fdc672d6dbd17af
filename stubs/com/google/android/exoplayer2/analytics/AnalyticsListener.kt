// Stand-in for ExoPlayer's AnalyticsListener.
package com.google.android.exoplayer2.analytics

import android.util.SparseArray
import com.google.android.exoplayer2.util.MutableFlags

interface AnalyticsListener {
    /** the flags and times of the last iteration are in the events passed before */
    fun onEvents()

    class EventTime(val realtimeMs: Long)

    class Events : MutableFlags() {
        @JvmField
        val eventTimes = SparseArray<EventTime>()
    }
}
