/*
 * Builds a dialog with Rate and Later buttons; Rate hands the hosting activity to the injected
 * ReviewDialogManager, and Later only closes it.
 */
package li.yapp.sdk.core.presentation.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.ReviewDialogManager

/** Asks the user to rate the app; Rate starts the store's review flow. */
class YappliReviewDialogFragment : Hilt_YappliReviewDialogFragment() {
    /**
     * Filled during the superclass's onAttach, which runs before onCreateDialog, so Rate can use
     * it.
     */
    lateinit var reviewDialogManager: ReviewDialogManager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.review_dialog_message)
            .setPositiveButton(R.string.review_dialog_rate) { _, _ -> reviewDialogManager.startReviewFlow(requireActivity()) }
            .setNegativeButton(R.string.review_dialog_later, null)
            .create()

    companion object {
        const val TAG = "REVIEW_DIALOG"
    }
}
