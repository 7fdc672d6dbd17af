package li.yapp.sdk.features.freelayout

import android.content.Context
import io.reactivex.Maybe
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.rx.request.RequestCacheObservable

/** The page's JSON; its feed is passed on only when new, changed (signature) or forced. */
class YLBioRemoteDataSource(private val context: Context, private val requestCacheObservable: RequestCacheObservable) {
    var cachedJson: YLBioJSON? = null

    fun request(url: String, isForced: Boolean): Maybe<YLBioJSON.Feed> =
        requestCacheObservable.request(context, url, YLBioJSON::class.java).firstElement()
            .flatMap { json -> sync(json, isForced)?.let { Maybe.just(it) } ?: Maybe.empty() }

    // The work of SourceMapper and SyncOnSubscribe (BIO), which take this over once they compile.
    fun sync(content: YLBioJSON, isForced: Boolean): YLBioJSON.Feed? {
        val current = cachedJson
        if (current != null && !isForced && current.signature() == content.signature()) return null
        cachedJson = content
        return content.feed
    }
}
