/*
 * Settles a pending WebView SSL error when a button is clicked. Action 0 proceeds with the load
 * and any other value cancels it; both paths then report the error to the client as handled.
 */
package app.webview

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class SslErrorClickListener(
        val handler: SslErrorHandler,
        val client: YLCustomDetailFragment.BaseWebViewClient,
        val error: SslError,
        val action: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        when(action) {
            0 -> {
                handler.proceed()
                client.onSslErrorHandled(error)
            }
            else -> {
                handler.cancel()
                client.onSslErrorHandled(error)
            }
        }
    }
}
