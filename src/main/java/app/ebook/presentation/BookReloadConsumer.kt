/*
 * Handles the result of a book series reload on the view model. Kind 0 casts the value to series
 * data; any other kind treats it as a failure. Success either opens the only book directly or
 * posts the list, then sends screen tracking. Failure only asks the callback to show an error.
 */
package app.ebook.presentation

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel

class BookReloadConsumer(private val viewModel: YLBookViewModel, private val kind: Int) :
    Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val bookData = value as YLBookSeriesData
                "[reloadData][success] bookData=$bookData"
                // 1件のときは直接ブック詳細へ
                if (bookData.cells.size == 1) {
                    val cellData = bookData.cells.get(0) as YLBookSeriesCell
                    // The view model's title wins unless it is empty. An empty title falls back to
                    // the series title, and a null series title to an empty string.
                    viewModel.callback?.moveBookDetail(cellData.link, (viewModel.title.ifEmpty { null } ?: bookData.title).orEmpty(), true)
                } else {
                    viewModel.bookSeriesData.postValue(bookData)
                }
                viewModel.callback?.sendScreenTracking(bookData.title ?: "", bookData.feedId)
            }
            else -> {
                val error = value as Throwable
                "[reloadData][error] e.message=${error.message}"
                viewModel.callback?.showReloadDataError()
            }
        }
    }
}
