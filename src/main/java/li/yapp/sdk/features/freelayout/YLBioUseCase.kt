package li.yapp.sdk.features.freelayout

import android.content.Context
import io.reactivex.Maybe
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource

class YLBioUseCase(
    val context: Context,
    private val remoteDataSource: YLBioRemoteDataSource,
    private val historyDataSource: YLSearchBarHistoryLocalDataSource
) {
    var parseOptions = YLBioEntityParser.ParseOptions()

    fun request(url: String, isForced: Boolean, callback: YLBioCallback): Maybe<YLBioData> =
        remoteDataSource.request(url, isForced).map { feed ->
            parseOptions = YLBioEntityParser.ParseOptions(historyDataSource.getHistories().map { it.keyword })
            // The work of BoundHandler apply kind 1, which takes this over once it compiles.
            YLBioData(feed.title, feed.id, feed.device?.brightness ?: 0, YLBioEntityParser.makeCommonList(context, feed.entry, parseOptions, callback))
        }
}
