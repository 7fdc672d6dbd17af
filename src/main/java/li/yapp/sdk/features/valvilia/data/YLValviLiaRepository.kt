/*
 * Fetches a catalog feed through the request cache as a single Rx result.
 */
package li.yapp.sdk.features.valvilia.data

import android.content.Context
import io.reactivex.Single
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON
import li.yapp.sdk.rx.request.RequestCacheObservable

class YLValviLiaRepository(private val context: Context, private val requestCacheObservable: RequestCacheObservable) {
    /**
     * singleOrError fails when the request emits no item or more than one.
     */
    fun getFeed(url: String): Single<YLValviLiaJSON.Feed> =
        requestCacheObservable.request(context, url, YLValviLiaJSON::class.java).map { it.feed }.singleOrError()
}
