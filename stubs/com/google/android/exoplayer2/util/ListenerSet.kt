// Stand-in for ExoPlayer's ListenerSet: sends events to listeners, then the flags each one got.
package com.google.android.exoplayer2.util

import com.google.common.base.Supplier

class ListenerSet<T, E : MutableFlags>(
    private val flagsSupplier: Supplier<out E>,
    private val iterationFinishedEvent: IterationFinishedEvent<T, E>
) {
    private val listeners = mutableListOf<Pair<T, E>>()

    fun add(listener: T) {
        listeners.add(listener to flagsSupplier.get())
    }

    fun sendEvent(eventFlag: Int, event: (T) -> Unit) {
        listeners.forEach { (listener, flags) ->
            flags.add(eventFlag)
            event(listener)
        }
        // Each listener's finished event fires at the end of every sendEvent, then its flags are
        // replaced; ExoPlayer's set posts this to its looper.
        listeners.replaceAll { (listener, flags) ->
            iterationFinishedEvent.invoke(listener, flags)
            listener to flagsSupplier.get()
        }
    }

    fun interface IterationFinishedEvent<T, E : MutableFlags> {
        fun invoke(listener: T, eventFlags: E)
    }
}
