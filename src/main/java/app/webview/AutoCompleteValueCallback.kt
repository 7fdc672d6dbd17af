/*
 * Handles the result of a WebView script run for one form key. A usable value is added to formData
 * as a field under that key, and when the callback for the last key arrives, the collected fields
 * are saved through the client's auto-complete repository.
 */
package app.webview

import android.webkit.ValueCallback
import org.json.JSONTokener
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.fragment.webview.AutoCompleteSettingsSaver
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class AutoCompleteValueCallback(
        val formData: ArrayList<WebFormAutoCompleteSetting.Item.Field>,
        val key: String,
        val index: Int,
        val keys: Array<String>,
        val webViewClient: YLCustomDetailFragment.BaseWebViewClient,
        val url: String
) : ValueCallback<String> {
    override fun onReceiveValue(rawValue: String) {
        var value = rawValue
        // Script results come back JSON-encoded, so a string value arrives quoted and escaped; e.g.
        // "\"a\\\"bc\"" becomes a"bc.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = JSONTokener(value).nextValue() as String
        }
        // Empty results are skipped, and so is the literal null that a script returns for a
        // missing value.
        if (value.isNotEmpty() && value != "null") {
            formData.add(WebFormAutoCompleteSetting.Item.Field(key, value))
        }
        // Saving happens only in the callback whose index is the last key, e.g. index 2 with 3
        // keys. Nothing is saved if formData is still empty at that point.
        if (index == keys.size - 1 && formData.size > 0) {
            AutoCompleteSettingsSaver(url, formData).run {
                webViewClient.autoCompleteRepository.saveSettings(this)
            }
        }
    }

}
