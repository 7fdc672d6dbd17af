// Stand-in for ExoPlayer's AnalyticsCollector: records when each event happened and tells the listeners.
package com.google.android.exoplayer2.analytics

import android.util.SparseArray
import app.rx.handlers.BoundHandler
import app.weldetor.WeldetorLinkFactory
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.MutableFlags

class AnalyticsCollector {
    @JvmField
    val eventTimes = SparseArray<AnalyticsListener.EventTime>()

    private val listeners = ListenerSet<Any?, MutableFlags>(WeldetorLinkFactory.eventsSupplier, BoundHandler(this, null, 0))

    fun addListener(listener: AnalyticsListener) = listeners.add(listener)

    fun sendEvent(eventFlag: Int, eventTime: AnalyticsListener.EventTime) {
        eventTimes.put(eventFlag, eventTime)
        // The per-listener action is empty here; ExoPlayer passes the callback each listener gets.
        listeners.sendEvent(eventFlag) {}
    }
}
