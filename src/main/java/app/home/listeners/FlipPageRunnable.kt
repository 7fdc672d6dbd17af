/*
 * When run, this moves the fragment's pager straight to a fixed page, with no scroll animation.
 */
package app.home.listeners

import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFlipAnimationFragment

class FlipPageRunnable(
    val fragment: YLHomeFlipAnimationFragment,
    val page: Int
) : Runnable {
  override fun run() {
    fragment.viewPager.setCurrentItem(page, false)
  }
}
