/*
 * Events that tracking can report, each tied to the screen it is sent under. key is the lowercase
 * name, so PUSH_DETAIL goes out as "push_detail", and renaming a constant changes its key.
 */
package li.yapp.sdk.analytics.constants

enum class YLAnalyticsEventTracking(val screen: YLAnalyticsScreen) {
    EC_ADD_CART(YLAnalyticsScreen.EC_DETAIL),
    EC_COLOR_CHANGE(YLAnalyticsScreen.EC_DETAIL),
    EC_IMAGE_EXPAND(YLAnalyticsScreen.EC_DETAIL),
    EC_SIZE_CHANGE(YLAnalyticsScreen.EC_DETAIL),
    EC_MOVE_CART(YLAnalyticsScreen.EC_DETAIL),
    BOOK_DETAIL_PURCHASE(YLAnalyticsScreen.BOOK_DETAIL),
    BOOK_DETAIL_READ(YLAnalyticsScreen.BOOK_DETAIL),
    PUSH_DETAIL(YLAnalyticsScreen.PUSH_DETAIL),
    STAMP_CARD_PRIZE_DISPLAY(YLAnalyticsScreen.STAMP_CARD),
    STAMP_CARD_COMPLETE(YLAnalyticsScreen.STAMP_CARD);

    val key: String get() = name.lowercase()
}
