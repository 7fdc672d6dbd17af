package li.yapp.sdk.analytics

suspend fun YLAnalytics.sendEventTrackingOnly(
    category: String,
    action: String,
    label: String,
    value: Long? = null
) {
    // Sends only to yappliAnalytics. Does nothing when it is null.
    yappliAnalytics?.sendEventTracking(category, action, label, value)
}
