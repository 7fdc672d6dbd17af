/*
 * Search history store for the news feature, kept under the constant "news" passed to its base
 * class.
 */
package li.yapp.sdk.features.news.data

import android.content.Context
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource

class YLPrSearchHistoryLocalDataSource(context: Context) : YLSearchBarHistoryLocalDataSource(context, KEY) {
    companion object {
        const val KEY = "news"
    }
}
