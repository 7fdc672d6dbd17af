// Stand-in for ExoPlayer's MediaSourceEventListener and its EventDispatcher.
package com.google.android.exoplayer2.source

import android.os.Handler
import android.os.Looper
import app.background.tasks.BackgroundTaskRunnable

interface MediaSourceEventListener {
    fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData)

    class EventDispatcher(@JvmField val windowIndex: Int, private val mediaPeriodId: MediaSource.MediaPeriodId?) {
        private val listeners = mutableListOf<Pair<Handler, MediaSourceEventListener>>()

        fun addEventListener(handler: Handler, listener: MediaSourceEventListener) {
            listeners.add(handler to listener)
        }

        fun upstreamDiscarded(mediaLoadData: MediaLoadData) {
            // A null period id throws IllegalStateException here; ExoPlayer's own check throws
            // NullPointerException.
            val periodId = checkNotNull(mediaPeriodId)
            listeners.forEach { (handler, listener) ->
                val task = BackgroundTaskRunnable(this, listener, periodId, mediaLoadData, 1)
                if (handler.looper == Looper.myLooper()) task.run() else handler.post(task)
            }
        }
    }
}
