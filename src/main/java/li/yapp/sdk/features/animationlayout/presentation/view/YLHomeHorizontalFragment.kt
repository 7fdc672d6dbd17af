/*
 * Parses the entries from the fragment's "feed" argument and shows them in a ListView built in
 * code, each row an ImageView as wide as the screen. The adapter reads the local list, which is
 * also kept in the public entries field. Row clicks go to ItemClickListener with type 0.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import app.home.listeners.ItemClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil

/** The entries' images as a list of full-width stripes; a tap opens the entry's link. */
class YLHomeHorizontalFragment : YLBaseFragment() {
    var entries: List<YLHomeJSON.Entry>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val items = YLGsonUtil.gson().fromJson(requireArguments().getString("feed"), YLHomeJSON.Feed::class.java).entry.orEmpty()
        entries = items
        val width = resources.displayMetrics.widthPixels
        val list = ListView(context)
        list.adapter = object : BaseAdapter() {
            override fun getCount() = items.size
            override fun getItem(position: Int) = items[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val size = items[position].getContentImageSize(context)
                // Reuses a recycled row when it is an ImageView.
                val view = convertView as? ImageView ?: ImageView(context)
                // Row height keeps the image's aspect ratio: a 1080-px screen and a 640x320 image
                // give 1080*320/640 = 540 px; a zero width is raised to 1 so the division cannot
                // fail.
                view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * size.height / size.width.coerceAtLeast(1))
                YLGlideSupport.with(context).centerCrop(items[position].getContentImageUrl(), view, size, true)
                return view
            }
        }
        list.onItemClickListener = ItemClickListener(this, 0)
        return list
    }
}
