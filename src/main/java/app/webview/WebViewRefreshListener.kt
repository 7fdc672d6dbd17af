/*
 * Reloads the wrapped web view each time a swipe-to-refresh gesture fires.
 */
package app.webview

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView

class WebViewRefreshListener(
        val webView: YLSwipeRefreshWebView)
    : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        webView.reload()
    }
}
