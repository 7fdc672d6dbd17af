/*
 * Builds a share chooser dialog from the arguments that newInstance stores. onCreateDialog turns
 * them into one plain-text send intent and fills listItems, which share later searches by title. A
 * found item with an intent is started; one without an intent calls the listener's
 * onSaveImageClick; either way the dialog then closes. pendingTitle carries a title across a
 * permission request until onRequestPermissionsResult consumes it.
 */
package li.yapp.sdk.view.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.home.listeners.ItemClickListener
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLShareItem

/** Lists the apps that can share a text (and, when asked, an item that saves the image) and hands the share to the chosen one. */
class YLShareMenuDialog : DialogFragment() {
    interface Listener {
        fun onSaveImageClick()
    }

    private var listener: Listener? = null
    var listItems: List<YLShareItem> = emptyList()
        private set
    /** Below API 29 the save and share need storage access first; the chosen title waits for it here. */
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var pendingTitle: String? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A null text is dropped, and the url is added only when it is non-empty. For example,
        // "Sale" with url "" gives "Sale", null with "u" gives "u", and "Sale" with "u" gives
        // "Sale\nu".
        val text = listOfNotNull(args.getString(ARGS_TEXT), args.getString(ARGS_URL)?.ifEmpty { null }).joinToString("\n")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, args.getString(ARGS_SUBJECT)).putExtra(Intent.EXTRA_TEXT, text)
        val pm = requireContext().packageManager
        // The save entry has a null intent and comes first when present. Each app item holds its
        // own copy of the share intent, made explicit for that activity.
        listItems = (if (args.getBoolean(ARGS_CAN_SAVE)) listOf(YLShareItem(getString(R.string.photo_save), null)) else emptyList()) +
            pm.queryIntentActivities(share, 0).map {
                YLShareItem(it.loadLabel(pm).toString(), Intent(share).setClassName(it.activityInfo.packageName, it.activityInfo.name))
            }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARGS_TITLE))
            .setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listItems.map { it.title }), null)
            .create().apply { listView.onItemClickListener = ItemClickListener(this@YLShareMenuDialog, 3) }
    }

    fun share(title: String, activity: Activity) {
        // Lookup is by title, so if two items share a label, the first one wins.
        val intent = listItems.firstOrNull { it.title == title }?.intent
        if (intent == null) listener?.onSaveImageClick() else activity.startActivity(intent)
        dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // requestCode and grantResults are not read; the current permission state decides. Because
        // pendingTitle is cleared before the check, each title is handled once, and a refusal
        // drops it.
        val title = pendingTitle ?: return
        pendingTitle = null
        if (YLPermissionHelper.hasPermissions(requireContext(), this.permissions)) share(title, requireActivity())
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
