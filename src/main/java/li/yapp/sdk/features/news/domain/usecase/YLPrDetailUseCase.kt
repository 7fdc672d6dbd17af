/*
 * Loads a news article through the cached request stream and turns each parsed YLPrJSON into
 * YLPrDetailData.
 */
package li.yapp.sdk.features.news.domain.usecase

import android.content.Context
import app.rx.handlers.BoundHandler
import io.reactivex.Observable
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.rx.request.RequestCacheObservable

class YLPrDetailUseCase(val context: Context, private val requestCacheObservable: RequestCacheObservable) {
    val parseOptions = YLBioEntityParser.ParseOptions()

    /**
     * The BoundHandler gets this use case, the callback and the pair of true with the response.
     * Its result is cast, so a result of any other type fails the stream.
     */
    fun request(url: String, callback: YLBioCallback): Observable<YLPrDetailData> =
        requestCacheObservable.request(context, url, YLPrJSON::class.java).map { BoundHandler(this, callback, 2).apply(true to it) as YLPrDetailData }
}
