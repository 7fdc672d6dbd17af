/*
 * Lets a WebView handle the back key by going back in its history, acting only on key release;
 * without history the event is left unhandled.
 */
package app.ui.listeners2

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

class WebViewBackKeyListener(val webView: WebView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event!!.action == KeyEvent.ACTION_UP
            && webView.canGoBack()
        ) {
            webView.goBack()
            return true
        }
        return false
    }
}
