// Stand-in for ExoPlayer's Player.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.MutableFlags

interface Player {
    class Events : MutableFlags()

    interface EventListener {
        /**
         * Abstract here, so every listener must implement it; in ExoPlayer it is a default method
         * that does nothing.
         */
        fun onEvents(player: Player, events: Events)
    }
}
