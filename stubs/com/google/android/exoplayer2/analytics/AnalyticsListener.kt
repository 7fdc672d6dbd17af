// Stand-in for ExoPlayer's AnalyticsListener.
package com.google.android.exoplayer2.analytics

import android.util.SparseArray
import com.google.android.exoplayer2.util.MutableFlags

interface AnalyticsListener {
    /** onEvents: the flags and times of the last iteration are in the events passed before */
    fun H()

    class EventTime(val realtimeMs: Long)

    class Events : MutableFlags() {
        @JvmField
        val b = SparseArray<EventTime>()
    }
}
