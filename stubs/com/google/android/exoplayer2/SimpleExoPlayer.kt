// Stand-in for ExoPlayer's SimpleExoPlayer (a media renderer): keeps the media, position, volume and play state; the position advances while playing.
package com.google.android.exoplayer2

import android.os.SystemClock

class SimpleExoPlayer {
    var mediaUri: String? = null
        private set
    var isPlaying = false
        private set
    var volume = 1f
        private set
    private var basePosition = 0L
    private var startedAt = 0L

    fun setMediaUri(uri: String) {
        mediaUri = uri
        seekTo(0)
    }

    /**
     * Plays at once, with no prepare() or buffering as the real player needs, counting position
     * from the uptime clock.
     */
    fun play() {
        if (isPlaying) return
        startedAt = SystemClock.uptimeMillis()
        isPlaying = true
    }

    fun pause() {
        basePosition = currentPosition
        isPlaying = false
    }

    fun seekTo(positionMs: Long) {
        basePosition = positionMs.coerceAtLeast(0)
        startedAt = SystemClock.uptimeMillis()
    }

    val currentPosition: Long get() = basePosition + if (isPlaying) SystemClock.uptimeMillis() - startedAt else 0

    /**
     * Kept as given; the real player clamps volume to 0..1.
     */
    fun setVolume(volume: Float) {
        this.volume = volume
    }

    fun release() {
        pause()
        mediaUri = null
    }
}
