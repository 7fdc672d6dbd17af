/*
 * Applies one renderer action to each (index, renderer) pair as a BiConsumer. The shared STOP and
 * RELEASE instances are built once in the companion object.
 */
package app.movieclip

import java.util.function.BiConsumer
import li.yapp.sdk.features.ar.presentation.YLMovieClipRenderer

class MovieClipRendererAction(
    @JvmField val action: Int
) : BiConsumer<Int, YLMovieClipRenderer> {

    override fun accept(index: Int, renderer: YLMovieClipRenderer) {
        // Only ACTION_STOP is matched explicitly; ACTION_RELEASE and any other value fall through
        // to release().
        when (action) {
            ACTION_STOP -> {
                renderer.stop()
            }
            else -> {
                renderer.release()
            }
        }
    }


    companion object {

        private const val ACTION_STOP = 0
        private const val ACTION_RELEASE = 1

        @JvmField
        val STOP = MovieClipRendererAction(ACTION_STOP)
        @JvmField
        val RELEASE = MovieClipRendererAction(ACTION_RELEASE)
    }
}
