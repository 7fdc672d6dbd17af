/*
 * Fades the thumbnail fragment's info image in and then out by chaining two instances of this
 * runnable. Type 0 makes the image visible, fades it in over 300 ms, and posts a type-1 instance
 * to the main looper 1500 ms later. Any other type fades the image out and lets FadeOutListener
 * hide the view when the animation ends.
 */
package app.home.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment

class FadeInfoRunnable(
    val fragment: YLHomeThumbnailFragment,
    val type: Int
) : Runnable {

  override fun run() {
    when (type) {
      0 -> {
        // The view is made visible before the fade-in starts, because an invisible view draws no
        // animation.
        fragment.infoImageView.visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 300
        fragment.infoImageView.startAnimation(animation)
        // Posting to the main looper keeps the fade-out on the UI thread, where the view may be
        // touched.
        Handler(Looper.getMainLooper()).postDelayed(
            /* r = */ FadeInfoRunnable(fragment, 1),
            /* delayMillis = */ 1500,
        )
      }
      else -> {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 300
        animation.setAnimationListener(FadeOutListener(fragment.infoImageView))
        fragment.infoImageView.startAnimation(animation)
      }
    }
  }
}

// Hides the view once the fade-out animation has finished.
private class FadeOutListener(private val view: View) : Animation.AnimationListener {
  override fun onAnimationStart(animation: Animation?) {
  }

  override fun onAnimationEnd(animation: Animation?) {
    view.visibility = View.INVISIBLE
  }

  override fun onAnimationRepeat(animation: Animation?) {
  }
}
