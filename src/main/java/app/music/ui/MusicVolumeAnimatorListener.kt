/*
 * Sets the session player's volume to each animation frame's Float value. Both kinds run identical
 * steps, so kind does not change behaviour, and the animator's value range fixes the volume levels
 * used.
 */
package app.music.ui

import android.animation.ValueAnimator
import li.yapp.sdk.features.music.YLMusicService

class MusicVolumeAnimatorListener(val callback: YLMusicService.MediaSessionCallback, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind) {
            0 -> run {
                val animatedValue = animation.animatedValue
                // A non-Float value or a null player leaves the gain unchanged
                // for that frame.
                val value: Float? = animatedValue as? Float
                if (value != null) {
                    callback.player?.setVolume(value)
                }
            }
            else -> run {
                // This branch repeats kind 0 step for step.
                val animatedValue = animation.animatedValue
                val value: Float? = animatedValue as? Float
                if (value != null) {
                    callback.player?.setVolume(value)
                }
            }
        }
    }
}
