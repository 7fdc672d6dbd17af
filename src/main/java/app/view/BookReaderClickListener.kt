/*
 * Handles reader button taps. Mode 0 closes the activity, and any other mode reloads the current
 * book through the view model; that reload throws if bookData holds no value.
 */
package app.view

import android.view.View
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity

class BookReaderClickListener(
    val activity: YLBookReaderActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.viewModel.loadData(activity, activity.bookData.value as YLBookData)

            }
        }
    }
}
