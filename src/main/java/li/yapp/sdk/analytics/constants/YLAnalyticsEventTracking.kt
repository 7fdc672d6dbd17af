package li.yapp.sdk.analytics.constants

enum class YLAnalyticsEventTracking(val screen: YLAnalyticsScreen) {
    EC_ADD_CART(YLAnalyticsScreen.EC_DETAIL),
    EC_COLOR_CHANGE(YLAnalyticsScreen.EC_DETAIL),
    EC_IMAGE_EXPAND(YLAnalyticsScreen.EC_DETAIL),
    EC_SIZE_CHANGE(YLAnalyticsScreen.EC_DETAIL),
    EC_MOVE_CART(YLAnalyticsScreen.EC_DETAIL),
    BOOK_DETAIL_PURCHASE(YLAnalyticsScreen.BOOK_DETAIL),
    BOOK_DETAIL_READ(YLAnalyticsScreen.BOOK_DETAIL),
    PUSH_DETAIL(YLAnalyticsScreen.PUSH_DETAIL);

    val key: String get() = name.lowercase()
}
