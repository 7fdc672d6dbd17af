package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view of a pull-to-refresh page: the refresh starts only when the page is at its top. */
class YLSwipeRefreshWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    override fun canScrollVertically(direction: Int): Boolean =
        if (direction < 0) scrollY > 0 else super.canScrollVertically(direction)
}
