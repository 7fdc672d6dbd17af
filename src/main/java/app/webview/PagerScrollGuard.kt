package app.webview

import android.os.Handler
import android.view.View
import androidx.viewpager2.widget.ViewPager2

// Blocks pager swiping while the page scrolls; input is allowed again 500 ms after the last scroll.
class PagerScrollGuard(
        viewPager: ViewPager2,
        val handler: Handler)
    : View.OnScrollChangeListener {
    val viewPager: ViewPager2 = viewPager

    override fun onScrollChange(
            v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        viewPager.run {
            isUserInputEnabled = false
        }
        handler.run {
            // Clearing every pending message on this handler restarts the 500 ms timer on each
            // scroll, so this handler should carry no other work.
            removeCallbacksAndMessages(null)
            postDelayed({ viewPager.isUserInputEnabled = true }, 500)
        }
    }
}
