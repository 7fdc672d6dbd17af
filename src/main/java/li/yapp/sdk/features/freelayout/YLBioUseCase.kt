/*
 * Fetches a free-layout feed through the remote data source and converts it into page data inside
 * the Maybe's map step. Before each conversion it rebuilds parseOptions from the saved search
 * words, then hands the feed and the caller's callback to BoundHandler.
 */
package li.yapp.sdk.features.freelayout

import android.content.Context
import app.rx.handlers.BoundHandler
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
    /**
     * Starts with no histories and is replaced on every fetched feed, on whatever thread the map
     * step runs on.
     */
    var parseOptions = YLBioEntityParser.ParseOptions()

    fun request(url: String, isForced: Boolean, callback: YLBioCallback): Maybe<YLBioData> =
        remoteDataSource.request(url, isForced).map { feed ->
            parseOptions = YLBioEntityParser.ParseOptions(historyDataSource.getHistories().map { it.keyword })
            // The cast makes any other result throw inside map, which the Maybe then delivers as
            // an error.
            BoundHandler(this, callback, 1).apply(feed) as YLBioData
        }
}
