/*
 * Sends screen views and events to Firebase Analytics. A screen view is logged as a screen_view
 * event, and an event is logged with its category as the event name, carrying the screen key,
 * action, label and, when given, the value.
 */
package li.yapp.sdk.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

object YLGoogleAnalytics {
    @JvmStatic
    fun sendScreenView(context: Context, screen: YLAnalyticsScreen, title: String?) {
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", Bundle().apply {
            putString("screen_class", screen.key)
            putString("screen_name", title)
        })
    }

    @JvmStatic
    fun sendEvent(context: Context, screen: YLAnalyticsScreen, category: String, action: String, label: String?, value: Long?) {
        FirebaseAnalytics.getInstance(context).logEvent(category, Bundle().apply {
            putString("screen_class", screen.key)
            putString("action", action)
            putString("label", label)
            // A null value leaves the entry out instead of sending zero.
            value?.let { putLong("value", it) }
        })
    }
}
