/*
 * Scrolls horizontally and, once enablePaging gets a positive width, snaps to whole pages when a
 * touch ends.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import kotlin.math.roundToInt

/** The shelf's cover carousel: once a page width is set, a released swipe settles on the nearest cover. */
class YLBookPagingScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private var pageWidth = 0f

    fun enablePaging(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (pageWidth > 0 && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)) {
            // Rounds to the nearest page: with width 300 and scrollX 470, 470 / 300 = 1.57 gives
            // page 2, so the target is 600.
            smoothScrollTo(((scrollX / pageWidth).roundToInt() * pageWidth).roundToInt(), 0)
        }
        return handled
    }

    override fun fling(velocityX: Int) {
        // While paging is on, flings are dropped so momentum cannot carry past the snapped page.
        if (pageWidth <= 0) super.fling(velocityX)
    }
}
