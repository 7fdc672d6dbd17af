package li.yapp.sdk.features.ar.presentation

import com.google.android.exoplayer2.SimpleExoPlayer

/** Plays an augmented image's movie clip over it while the image is in view. */
class YLMovieClipRenderer(movieUrl: String) {
    val player = SimpleExoPlayer().apply { setMediaUri(movieUrl) }

    fun start() = player.play()

    fun stop() = player.pause()

    fun release() = player.release()
}
