package li.yapp.sdk.view.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R

/** Lists the apps that can share a text (and, when asked, an item that saves the image) and hands the share to the chosen one. */
class YLShareMenuDialog : DialogFragment() {
    interface Listener {
        fun onSaveImageClick()
    }

    private var listener: Listener? = null
    var items: List<YLShareItem> = emptyList()
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val text = listOfNotNull(args.getString(ARGS_TEXT), args.getString(ARGS_URL)?.ifEmpty { null }).joinToString("\n")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, args.getString(ARGS_SUBJECT)).putExtra(Intent.EXTRA_TEXT, text)
        val pm = requireContext().packageManager
        items = (if (args.getBoolean(ARGS_CAN_SAVE)) listOf(YLShareItem(getString(R.string.photo_save), null)) else emptyList()) +
            pm.queryIntentActivities(share, 0).map {
                YLShareItem(it.loadLabel(pm).toString(), Intent(share).setClassName(it.activityInfo.packageName, it.activityInfo.name))
            }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARGS_TITLE))
            .setItems(items.map { it.label }.toTypedArray()) { _, which ->
                val intent = items[which].intent
                if (intent == null) listener?.onSaveImageClick() else startActivity(intent)
            }
            .create()
    }

    companion object {
        private const val ARGS_CAN_SAVE = "can_save"
        private const val ARGS_TITLE = "title"
        private const val ARGS_SUBJECT = "subject"
        private const val ARGS_TEXT = "text"
        private const val ARGS_URL = "url"

        @JvmStatic
        fun newInstance(canSaveImage: Boolean, title: String?, id: String?, subject: String?, text: String?, url: String) =
            YLShareMenuDialog().apply {
                arguments = bundleOf(ARGS_CAN_SAVE to canSaveImage, ARGS_TITLE to title, ARGS_SUBJECT to subject, ARGS_TEXT to text, ARGS_URL to url)
            }
    }
}
