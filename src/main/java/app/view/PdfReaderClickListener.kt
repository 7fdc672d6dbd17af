/*
 * Handles PDF reader taps. Mode 0 reloads the document from the activity's apiUrl through the view
 * model, and any other mode closes the activity.
 */
package app.view

import android.view.View
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity

class PdfReaderClickListener(
    val activity: YLPdfReaderActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.viewModel.loadData(activity.apiUrl)
            }
            else -> {
                activity.finish()
            }
        }
    }

}
