/*
 * A Runnable that adjusts the book reader layout by mode. Modes 0 and 1 make the header or footer
 * INVISIBLE while it keeps its space, and mode 2 keeps two pages on each side loaded. Any other
 * mode re-enables clipping and lowers that limit to one.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity

class BookReaderLayoutRunnable(
    val activity: YLBookReaderActivity,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.binding.header.visibility = View.INVISIBLE
            }
            1 -> {
                activity.binding.footer.visibility = View.INVISIBLE
            }
            2 -> {
                activity.binding.viewPager.offscreenPageLimit = 2
            }
            else -> {
                (activity.binding.root as ViewGroup).clipChildren = true
                activity.binding.viewPager.clipChildren = true
                activity.binding.viewPager.offscreenPageLimit = 1
            }
        }
    }
}
