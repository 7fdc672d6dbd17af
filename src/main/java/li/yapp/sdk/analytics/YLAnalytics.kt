/*
 * Sends screen views and events to several tracking services. The companion's static entry points
 * send screen views through trackScreen, which queues a hit for the API server and sends the same
 * title to Google Analytics. Event entry points run sendEventAndTrack under runBlocking; it builds
 * one label and sends the event to the API server queue, Google Analytics, KARTE, Repro and
 * AppsFlyer. The companion also holds the current screen's title and id: setScreenName sets them,
 * and sendViewItem reads them when it sends a viewed item to Repro.
 */
package li.yapp.sdk.analytics

import android.app.Activity
import android.content.Context
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLRepro
import li.yapp.sdk.util.YLISO8601Date

/**
 * Screen and event tracking: to the app's own API server ([yappliAnalytics]), Google Analytics,
 * KARTE, Repro and AppsFlyer.
 */
class YLAnalytics(context: Context) {
    val yappliAnalytics: YLYappliAnalytics? = YLYappliAnalytics(context.applicationContext)

    companion object {
        /** The screen that viewed items are sent from, set as each screen opens. */
        private var screenName: String? = null
        // Both fields start null and are shared across all screens; while either is unset,
        // sendViewItem sends an empty string for it.
        private var screenNameId: String? = null

        @JvmStatic
        fun setScreenName(title: String?, id: String?) {
            screenName = title
            screenNameId = id
        }

        @JvmStatic
        fun trackScreen(context: Context, screen: YLAnalyticsScreen, title: String?, id: String?) {
            // Each call builds a new YLYappliAnalytics on the application context and queues a
            // screen hit with the title, the id and the screen's key.
            YLYappliAnalytics(context.applicationContext).enqueue("screen", mapOf("name" to title, "id" to id, "screen" to screen.key))
            YLGoogleAnalytics.sendScreenView(context, screen, title)
        }

        @JvmStatic
        fun sendScreenTracking(activity: Activity, screen: YLAnalyticsScreen, title: String?, id: String?) =
            trackScreen(activity, screen, title, id)

        @JvmStatic
        fun sendScreenView(activity: Activity, screen: YLAnalyticsScreen, title: String?) =
            YLKarteTracker.view(activity, screen.key, title)

        @JvmStatic
        fun sendViewItem(id: String, title: String) =
            YLRepro.track("view_item", mapOf("id" to id, "title" to title, "screen_name" to (screenName ?: ""), "screen_id" to (screenNameId ?: "")))

        @JvmStatic
        fun sendScreenTrackingForHome(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.HOME, title, id)

        // Menu and item are joined with a slash: title Menu, itemTitle Tea and ids 4 and 9 give
        // Menu/Tea and 4/9; a null part is written as the text null.
        @JvmStatic
        fun sendScreenTrackingForScrollMenu(activity: Activity, title: String?, id: String?, itemTitle: String?, itemId: String?) =
            trackScreen(activity, YLAnalyticsScreen.SCROLL_MENU, "$title/$itemTitle", "$id/$itemId")

        @JvmStatic
        fun sendScreenTrackingForWeldeTor(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.STAMP_CARD, title, id)

        @JvmStatic
        fun sendScreenTrackingForPointsCard(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.POINTS_CARD, title, id)

        // The url is sent as the screen title, with no id.
        @JvmStatic
        fun sendScreenTrackingForPointsCardUrl(activity: Activity, url: String?) =
            trackScreen(activity, YLAnalyticsScreen.POINTS_CARD, url, null)

        @JvmStatic
        fun sendScreenTrackingForVideoPlay(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.VIDEO_PLAY, title, id)

        @JvmStatic
        fun sendScreenTrackingForLegalMaster(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.LEGAL_MASTER, title, id)

        @JvmStatic
        fun sendEventTracking(activity: Activity, tracking: YLAnalyticsEventTracking, category: String, action: String, label: String? = null, value: Long? = null) {
            // The hit is only queued: nothing here suspends.
            runBlocking { YLAnalytics(activity).sendEventAndTrack(null, label, category, action, value, activity, tracking) }
        }

        @JvmStatic
        fun sendEventWeldeTorPrizeDisplay(activity: Activity, event: YLAnalyticsEvent) =
            sendEventTracking(activity, YLAnalyticsEventTracking.STAMP_CARD_PRIZE_DISPLAY, event.category, event.action, event.label.ifEmpty { event.screenName })

        @JvmStatic
        fun sendEventWeldeTorComplete(activity: Activity, event: YLAnalyticsEvent) =
            sendEventTracking(activity, YLAnalyticsEventTracking.STAMP_CARD_COMPLETE, event.category, event.action, event.label.ifEmpty { event.screenName })

        @JvmStatic
        fun sendEventPushDetail(activity: Activity, summary: String?, date: Date, id: String?) {
            // runBlocking holds the calling thread until sendEventAndTrack returns; the summary
            // becomes the label, the category is push, and a null id becomes an empty action.
            runBlocking {
                YLAnalytics(activity).sendEventAndTrack(date, summary, "push", id ?: "", null, activity, YLAnalyticsEventTracking.PUSH_DETAIL)
            }
        }

        @JvmStatic
        fun sendEventForBookDetailPurchase(activity: Activity, category: String?, action: String, label: String?) =
            sendEventTracking(activity, YLAnalyticsEventTracking.BOOK_DETAIL_PURCHASE, category ?: "", action, label)

        @JvmStatic
        fun sendEventForBookDetailRead(activity: Activity, category: String?, action: String, label: String?) =
            sendEventTracking(activity, YLAnalyticsEventTracking.BOOK_DETAIL_READ, category ?: "", action, label)
    }
}

suspend fun YLAnalytics.sendEventTrackingOnly(
    category: String,
    action: String,
    label: String,
    value: Long? = null
) {
    yappliAnalytics?.sendEventTracking(category, action, label, value)
}

suspend fun YLAnalytics.sendEventAndTrack(
    date: Date?,
    successLabel: String?,
    category: String,
    action: String,
    value: Long?,
    context: Context,
    tracking: YLAnalyticsEventTracking
) {
    // A null date gives a null string; the label then stays successLabel and Repro gets no date.
    val dateString = date?.let { d -> YLISO8601Date.getDateStringSeparateSlash(d, TimeZone.getTimeZone("Asia/Tokyo"))}

    // With a date, the formatted string comes before the label: string D and summary Sale give D
    // Sale, and a null summary gives D followed by a space.
    val label: String? = dateString?.let { d -> "$d ${successLabel ?: ""}" } ?: successLabel

    yappliAnalytics?.sendEventTracking(category, action, label, value)

    YLGoogleAnalytics.sendEvent(context, tracking.screen, category, action, label, value)

    val key = tracking.key
    // KARTE gets successLabel, not the date-prefixed label; the label and value keys are left out
    // when they are null.
    val karteParams = mutableMapOf<String, Any?>().apply {
        put("category", category)
        put("action", action)
        successLabel?.let { put("label", it) }
        value?.let { put("value", it) }
    }
    YLKarteTracker.track(context, key, karteParams)

    // This map takes no nulls, so each optional entry is added only when present, and the date
    // goes under its own key.
    val reproParams = mutableMapOf<String, Any>().apply {

        put("category", category)
        put("action", action)
        successLabel?.let { put("label", it) }
        value?.let { put("value", it) }
        dateString?.let { put("date", it) }
    }
    YLRepro.track(key, reproParams)

    // AppsFlyer takes only strings: a null label or value becomes empty, and value 5 becomes 5.
    YLAppsFlyer.sendEvent(context, category, action, label ?: "", value?.toString() ?: "")
}

suspend fun YLAnalytics.sendEventTrackingToYappli(
    category: String,
    action: String,
    label: String,
    value: Long? = null
) {
    yappliAnalytics?.sendEventTracking(category, action, label, value)
}

suspend fun YLAnalytics.sendScreenTrackingWithFallback(name: String?, defaultName: String?) {
    // A null or empty name falls back to defaultName, which is also sent as the id; name Top with
    // default Home sends Top and Home.
    val resolved = name?.takeIf { it.isNotEmpty() } ?: defaultName
    yappliAnalytics?.sendScreenTracking(resolved, defaultName)
}
