/*
 * Receives the outcome of a book detail load for a YLBookDetailFragment. Mode 0 passes the parsed
 * YLBookDetailJSON to the fragment's handler, and any other mode treats the value as a Throwable
 * and shows the reload error snackbar.
 */
package app.view

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment

class BookDetailConsumer(
    val fragment: YLBookDetailFragment,
    val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                YLBookDetailFragment.handleBookDetail(fragment, t as YLBookDetailJSON)
            }
            else -> {
                t as Throwable
                // message is built but not logged
                "[reloadData] e.getMessage()=" + t.message
                fragment.showReloadDataErrorSnackbar()
            }
        }

    }
}
