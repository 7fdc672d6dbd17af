// Stand-in for ExoPlayer's ExoPlayerImpl: tells its listeners of player events.
package com.google.android.exoplayer2

import app.drm.helpers.DrmProviderUtils
import app.ui.listeners.FragmentListenerAdapter
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.MutableFlags
import com.google.common.base.Supplier

class ExoPlayerImpl : Player {
    @Suppress("UNCHECKED_CAST")
    private val listeners = ListenerSet<Any?, MutableFlags>(DrmProviderUtils.eventsInstance as Supplier<MutableFlags>, FragmentListenerAdapter(this))

    fun addListener(listener: Player.EventListener) = listeners.add(listener)

    /**
     * The per-listener action is empty; ExoPlayer passes the callback each listener receives.
     */
    fun sendEvent(eventFlag: Int) = listeners.sendEvent(eventFlag) {}
}
