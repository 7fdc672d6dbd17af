package li.yapp.sdk.analytics

import android.app.Activity
import android.content.Context
import java.util.Date
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLRepro

/**
 * Screen and event tracking: to the app's own API server ([yappliAnalytics]), Google Analytics,
 * KARTE, Repro and AppsFlyer.
 */
class YLAnalytics(context: Context) {
    val yappliAnalytics: YLYappliAnalytics? = YLYappliAnalytics(context.applicationContext)

    companion object {
        /** The screen that viewed items are sent from, set as each screen opens. */
        private var screenName: String? = null
        private var screenNameId: String? = null

        @JvmStatic
        fun setScreenName(title: String?, id: String?) {
            screenName = title
            screenNameId = id
        }

        @JvmStatic
        fun trackScreen(context: Context, screen: YLAnalyticsScreen, title: String?, id: String?) {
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

        @JvmStatic
        fun sendScreenTrackingForScrollMenu(activity: Activity, title: String?, id: String?, itemTitle: String?, itemId: String?) =
            trackScreen(activity, YLAnalyticsScreen.SCROLL_MENU, "$title/$itemTitle", "$id/$itemId")

        @JvmStatic
        fun sendScreenTrackingForWeldeTor(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.STAMP_CARD, title, id)

        @JvmStatic
        fun sendScreenTrackingForPointsCard(activity: Activity, title: String?, id: String?) =
            trackScreen(activity, YLAnalyticsScreen.POINTS_CARD, title, id)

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
