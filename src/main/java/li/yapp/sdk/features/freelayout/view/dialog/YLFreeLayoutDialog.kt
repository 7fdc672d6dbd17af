/*
 * Shows a free-layout feed in an alert dialog. newInstance stores the feed as JSON in the fragment
 * arguments. onCreateDialog parses it back and lists every entry as a normal row under the feed
 * title, with an OK button that only dismisses.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.freelayout.YLBioAdapter
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.util.YLGsonUtil

/** A free-layout page shown over the screen, its title above its cells. */
class YLFreeLayoutDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the dialog was not built through newInstance.
        val feed = YLGsonUtil.gson().fromJson(requireArguments().getString(ARGS_FEED), YLBioJSON.Feed::class.java)
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // These cells get no callback, so tapping a row opens nothing.
            adapter = YLBioAdapter().apply { submitList(feed.entry.map { YLBioNormalCell(it) }) }
        }
        return AlertDialog.Builder(requireContext()).setTitle(feed.title).setView(list).setPositiveButton(android.R.string.ok, null).create()
    }

    companion object {
        const val TAG = "bio-callback-dialog"
        private const val ARGS_FEED = "feed"

        fun newInstance(feed: YLBioJSON.Feed) = YLFreeLayoutDialog().apply {
            // The feed is kept as a JSON string so it survives the fragment being recreated.
            arguments = Bundle().apply { putString(ARGS_FEED, YLGsonUtil.gson().toJson(feed)) }
        }
    }
}
