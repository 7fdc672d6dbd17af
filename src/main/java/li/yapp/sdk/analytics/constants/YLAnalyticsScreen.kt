/*
 * Screens that tracking is tagged with; key lowercases the name, so HOME gives "home".
 */
package li.yapp.sdk.analytics.constants

enum class YLAnalyticsScreen {
    HOME, SCROLL_MENU, STAMP_CARD, POINTS_CARD, VIDEO_PLAY, LEGAL_MASTER, FORM2, POPUP_BIO,
    EC_DETAIL, EC_MASTER, BOOK_DETAIL, PUSH_DETAIL;

    val key: String get() = name.lowercase()
}
