package li.yapp.sdk.analytics

suspend fun YLAnalytics.sendScreenTrackingWithFallback(name: String?, defaultName: String?) {
    // A null or empty name falls back to defaultName, which is passed as the second argument too.
    val resolved = name?.takeIf { it.isNotEmpty() } ?: defaultName
    yappliAnalytics?.sendScreenTracking(resolved, defaultName)
}
