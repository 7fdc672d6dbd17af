package li.yapp.sdk.features.news.domain.usecase

import android.content.Context
import io.reactivex.Observable
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.rx.request.RequestCacheObservable

class YLPrDetailUseCase(val context: Context, private val requestCacheObservable: RequestCacheObservable) {
    val parseOptions = YLBioEntityParser.ParseOptions()

    fun request(url: String, callback: YLBioCallback): Observable<YLPrDetailData> =
        requestCacheObservable.request(context, url, YLPrJSON::class.java).map { json ->
            // The work of BoundHandler apply kind 2, which takes this over once it compiles.
            YLPrDetailData(true, json.feed.title, json.feed.id, YLBioEntityParser.makePrList(context, json.feed.entry, parseOptions, callback))
        }
}
