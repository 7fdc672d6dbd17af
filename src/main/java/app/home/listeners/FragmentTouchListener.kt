/*
 * Sends touches on a home animation view to the owning fragment's gesture detector. The type picks
 * the fragment class: 0 means YLHomeCircleFadeFragment and any other value means
 * YLHomeMosaicFragment.
 */
package app.home.listeners

import android.view.MotionEvent
import android.view.View
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeCircleFadeFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeMosaicFragment
import li.yapp.sdk.fragment.YLBaseFragment

class FragmentTouchListener: View.OnTouchListener {
  val fragment: Any
  val type: Int

  /**
   * The type must match the fragment passed in, or the cast in onTouch throws ClassCastException.
   */
  constructor(fragment: YLBaseFragment, type: Int) {
    this.fragment = fragment
    this.type = type
  }

  override fun onTouch(view: View, event: MotionEvent): Boolean {
    when (type) {
      0 -> {
        (fragment as YLHomeCircleFadeFragment).run {
          // Any touch stops automatic animation and resets the speed to 1.0 before the detector
          // sees the event.
          isAutoAnimating = false
          speedRate = 1.0
          gestureDetector?.onTouchEvent(event)

          // True is returned even when gestureDetector is null, so the event is always consumed.
          return true
        }
      }
      else -> {
        (fragment as YLHomeMosaicFragment).run {
          isAutoAnimating = false
          speedRate = 1.0
          gestureDetector?.onTouchEvent(event)

          return true
        }
      }
    }
  }
}
