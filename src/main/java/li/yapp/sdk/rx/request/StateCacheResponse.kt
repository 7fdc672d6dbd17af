package li.yapp.sdk.rx.request

/** A parsed response: from the cache or the network, and whether it differs from the last one. */
data class StateCacheResponse<T>(val json: T, val isCache: Boolean, val hasUpdate: Boolean)
