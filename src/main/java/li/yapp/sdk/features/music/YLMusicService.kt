/*
 * Runs as a started service that cannot be bound; when it is destroyed it stops seeking and
 * releases the shared player. The player is driven by the companion's single MediaSessionCallback,
 * created when the class is first used. Play fades the volume in, and pause waits for a fade out
 * to finish. Fast-forward and rewind run a repeating main-thread timer until onStopSeek.
 */
package li.yapp.sdk.features.music

import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.music.ui.MusicSeekCallback
import app.music.ui.MusicVolumeAnimatorListener
import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Keeps the music playing while the app is open; the player is driven through its media session callback. */
class YLMusicService : Service() {
    /**
     * Returning null means clients can only start the service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Stops any running seek before the player is released.
        callback.onStop()
        super.onDestroy()
    }

    /** Plays and pauses with a volume fade; fast-forward and rewind seek a second per tick until onStopSeek. */
    class MediaSessionCallback(var player: SimpleExoPlayer?) {
        private var seek: Disposable? = null

        fun onPlayFromUri(uri: String) {
            player?.setMediaUri(uri)
            onPlay()
        }

        fun onPlay() {
            player?.play()
            // The fade starts at 0, so playback begins silent and rises over FADE_MS.
            fade(0f, 1f, 0)
        }

        fun onPause() {
            // Pausing is deferred to the end of the fade so the fade out is heard.
            fade(1f, 0f, 1).addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    player?.pause()
                }
            })
        }

        fun onSeekTo(pos: Long) {
            player?.seekTo(pos)
        }

        fun onFastForward() = startSeek(0)

        fun onRewind() = startSeek(1)

        fun onStopSeek() {
            seek?.dispose()
        }

        fun onStop() {
            onStopSeek()
            player?.release()
        }

        private fun startSeek(kind: Int) {
            // Cancels any running seek first, so fast-forward and rewind never tick together.
            onStopSeek()
            seek = Observable.interval(SEEK_INTERVAL_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(MusicSeekCallback(this, kind))
        }

        private fun fade(from: Float, to: Float, kind: Int) = ValueAnimator.ofFloat(from, to).setDuration(FADE_MS).also {
            it.addUpdateListener(MusicVolumeAnimatorListener(this, kind))
            it.start()
        }
    }

    companion object {
        /**
         * 200 ms gives five seek ticks per second.
         */
        const val SEEK_INTERVAL_MS = 200L
        const val FADE_MS = 300L
        /**
         * One instance per process, shared by the service and any screen that drives playback.
         */
        val callback = MediaSessionCallback(SimpleExoPlayer())
    }
}
