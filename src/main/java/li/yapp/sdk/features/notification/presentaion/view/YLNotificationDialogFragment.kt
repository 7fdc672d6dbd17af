package li.yapp.sdk.features.notification.presentaion.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel.State
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil

/** A notification's title and text; Open goes to its link, Cancel closes. */
class YLNotificationDialogFragment : DialogFragment() {
    val viewModel: YLNotificationDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.entry.value = YLGsonUtil.gson().fromJson(requireArguments().getString(ARGS_ENTRY), YLCommonEntry::class.java)
        viewModel.state.observe(this, ::onState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val entry = viewModel.entry.value
        return AlertDialog.Builder(requireContext()).setTitle(entry?.title).setMessage(entry?.summary)
            .setPositiveButton(R.string.notification_dialog_open) { _, _ -> viewModel.state.value = State.Open }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.state.value = State.Cancel }
            .create()
    }

    // The work of DispatchObserver kind 10, which takes this over once it compiles.
    private fun onState(state: State?) {
        when (state) {
            State.Cancel -> dialog?.cancel()
            State.Open -> {
                val entry = viewModel.entry.value ?: return
                val urlYLLink = entry.urlYLLink
                val activity = activity
                if (activity != null && urlYLLink.href.isNotEmpty()) {
                    YLAnalytics.sendEventPushDetail(activity, entry.summary, entry.getUpdated() ?: Date(), entry.id)
                    YLRedirectConfig.from(requireParentFragment()).fakeEntry(urlYLLink.href).redirect()
                }
                dismiss()
            }
            else -> {}
        }
    }

    companion object {
        const val TAG = "NOTIFICATION_DIALOG"
        private const val ARGS_ENTRY = "entry"

        fun newInstance(entry: YLCommonEntry) = YLNotificationDialogFragment().apply {
            arguments = Bundle().apply { putString(ARGS_ENTRY, YLGsonUtil.gson().toJson(entry)) }
        }
    }
}
