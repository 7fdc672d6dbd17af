/*
 * Builds the page request with an optional activation code header, runs it through the request
 * cache and parses the reply into YLBioJSON. Only the first parsed result is taken, and
 * SourceMapper works out from it, the url and isForced whether a feed comes out.
 */
package li.yapp.sdk.features.freelayout

import android.content.Context
import app.favorite.CacheRequestMapper
import app.favorite.SourceMapper
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request
import okhttp3.Response

/**
 * The page's JSON; its feed is passed on only when new, changed (signature) or forced. When the
 * server fails, the JSON cached last stands in for it.
 */
class YLBioRemoteDataSource(private val context: Context, private val requestCacheObservable: RequestCacheObservable) {
    /**
     * The fallback for failed requests; while it is null, an error passes through unchanged.
     * Whether it is set is also handed to CacheRequestMapper.
     */
    var cachedJson: YLBioJSON? = null

    @Suppress("UNCHECKED_CAST")
    fun request(url: String, isForced: Boolean): Maybe<YLBioJSON.Feed> {
        val builder = Request.Builder().url(url)
        // The header is added only when the code is not empty.
        YLActivationCodeManager.getInstance(context).activationCode?.takeIf { it.isNotEmpty() }?.let { builder.header(YLActivationCodeManager.HEADER_ACTIVATION_CODE, it) }
        return (CacheRequestMapper(requestCacheObservable, builder, 0).apply(cachedJson != null) as Observable<Response>)
            .map(Gsonizer(YLBioJSON::class.java))
            .onErrorResumeNext(Function<Throwable, Observable<YLBioJSON>> { e -> cachedJson?.let { Observable.just(it) } ?: Observable.error(e) })
            .firstElement()
            .flatMap { SourceMapper(this, url, isForced).apply(it) as Maybe<YLBioJSON.Feed> }
    }
}
