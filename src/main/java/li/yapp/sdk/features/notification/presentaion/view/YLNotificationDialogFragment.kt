/*
 * Shows a notification entry as an alert dialog. newInstance stores the entry as JSON in the
 * arguments, and onCreate parses it into the view model before the dialog is built. Each button
 * writes a State, which the fragment observes through a DispatchObserver.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.DispatchObserver
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel.State
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil

/** A notification's title and text; Open goes to its link, Cancel closes. */
class YLNotificationDialogFragment : Hilt_YLNotificationDialogFragment() {
    val viewModel: YLNotificationDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was not made by newInstance; the entry is parsed
        // again on every creation.
        viewModel.entry.value = YLGsonUtil.gson().fromJson(requireArguments().getString(ARGS_ENTRY), YLCommonEntry::class.java)
        viewModel.state.observe(this, DispatchObserver(this, 10))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val entry = viewModel.entry.value
        // A null entry leaves the dialog without a title and message rather than failing.
        return AlertDialog.Builder(requireContext()).setTitle(entry?.title).setMessage(entry?.summary)
            .setPositiveButton(R.string.notification_dialog_open) { _, _ -> viewModel.state.value = State.Open }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.state.value = State.Cancel }
            .create()
    }

    companion object {
        /**
         * Tag under which the notification list shows this dialog.
         */
        const val TAG = "NOTIFICATION_DIALOG"
        private const val ARGS_ENTRY = "entry"

        fun newInstance(entry: YLCommonEntry) = YLNotificationDialogFragment().apply {
            arguments = Bundle().apply { putString(ARGS_ENTRY, YLGsonUtil.gson().toJson(entry)) }
        }
    }
}
