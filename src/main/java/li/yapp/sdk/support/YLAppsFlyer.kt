/*
 * Logs an AppsFlyer event named by the action, with category, label and value as its parameters.
 */
package li.yapp.sdk.support

import android.content.Context
import com.appsflyer.AppsFlyerLib

object YLAppsFlyer {
    @JvmStatic
    fun sendEvent(context: Context, category: String, action: String, label: String, value: String) {
        AppsFlyerLib.getInstance().logEvent(context, action, mapOf("category" to category, "label" to label, "value" to value))
    }
}
