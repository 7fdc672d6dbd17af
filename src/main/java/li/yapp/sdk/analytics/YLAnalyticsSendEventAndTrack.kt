package li.yapp.sdk.analytics

import android.content.Context

import java.util.Date
import java.util.TimeZone

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLRepro
import li.yapp.sdk.util.YLISO8601Date

suspend fun YLAnalytics.sendEventAndTrack(
    date: Date?,
    successLabel: String?,
    category: String,
    action: String,
    value: Long?,
    context: Context,
    tracking: YLAnalyticsEventTracking
) {
    // The date is always formatted in Asia/Tokyo, whatever the device time zone.
    val dateString = date?.let { d -> YLISO8601Date.getDateStringSeparateSlash(d, TimeZone.getTimeZone("Asia/Tokyo"))}

    // A date gives "date label", or "date " when successLabel is null. With no date, this is
    // successLabel, which may be null.
    val label: String? = dateString?.let { d -> "$d ${successLabel ?: ""}" } ?: successLabel

    yappliAnalytics?.sendEventTracking(category, action, label, value)

    YLGoogleAnalytics.sendEvent(context, tracking.screen, category, action, label, value)

    val key = tracking.key
    val karteParams = mutableMapOf<String, Any?>().apply {
        // Karte and Repro get the bare successLabel, not the dated label. Null entries are left
        // out.
        put("category", category)
        put("action", action)
        successLabel?.let { put("label", it) }
        value?.let { put("value", it) }
    }
    YLKarteTracker.track(context, key, karteParams)

    val reproParams = mutableMapOf<String, Any>().apply {

        put("category", category)
        put("action", action)
        successLabel?.let { put("label", it) }
        value?.let { put("value", it) }
        // Only Repro gets the date as its own entry.
        dateString?.let { put("date", it) }
    }
    YLRepro.track(key, reproParams)

    // AppsFlyer gets empty strings in place of null.
    YLAppsFlyer.sendEvent(context, category, action, label ?: "", value?.toString() ?: "")
}
