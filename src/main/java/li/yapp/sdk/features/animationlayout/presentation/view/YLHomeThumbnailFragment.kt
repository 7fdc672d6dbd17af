/*
 * Shows a feed's entries, parsed from the "feed" argument, as a grid of square center-cropped
 * images sized from the screen width. A tap goes to the parent fragment when it implements
 * OnThumbnailButtonClickListener, and otherwise opens the entry through EntryClickListener. The
 * grid sits in a frame and is added, with a centered info image, to the parent's view when the
 * parent is a ParentViewGetter, or else to a new RelativeLayout. A category marked as the
 * pinch-open instruction supplies the hint image, which is shown only under such a parent.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import app.home.listeners.FadeInfoRunnable
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil

/** The entries' images as a grid of thumbnails; in the flip home a pinch out goes back to the pages. */
class YLHomeThumbnailFragment : YLBaseFragment() {
    /**
     * A parent fragment implements this to handle grid taps itself; it gets the tapped cell and
     * the entry's index in the feed.
     */
    interface OnThumbnailButtonClickListener {
        fun onThumbnailButtonClick(v: View?, itemIndex: Int)
    }

    /**
     * A parent fragment implements this to have the grid and info image added to its own view;
     * only then is the hint image shown.
     */
    interface ParentViewGetter {
        fun getParentView(): ViewGroup
    }

    /**
     * Set on each onCreateView; it stays invisible until something else shows it.
     */
    lateinit var infoImageView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val feed = YLGsonUtil.gson().fromJson(requireArguments().getString("feed"), YLHomeJSON.Feed::class.java)
        val entries = feed.entry.orEmpty()
        // Integer division gives each cell a third of the width: 1080 px gives 360, and 1081 px
        // also gives 360.
        val side = resources.displayMetrics.widthPixels / COLUMNS
        val grid = GridView(context)
        grid.numColumns = COLUMNS
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = entries.size
            override fun getItem(position: Int) = entries[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Only new cells get the square params; recycled cells already have them and are
                // reused as they are.
                val view = convertView as? ImageView ?: ImageView(context).apply { layoutParams = AbsListView.LayoutParams(side, side) }
                YLGlideSupport.with(context).centerCrop(entries[position].getContentImageUrl(), view, YLImageUtil.Size(side, side), true)
                return view
            }
        }
        // The safe call gives null only when the parent is not a listener, so the fallback runs
        // just in that case.
        grid.setOnItemClickListener { _, view, position, _ ->
            (parentFragment as? OnThumbnailButtonClickListener)?.onThumbnailButtonClick(view, position)
                ?: EntryClickListener(this, entries[position], 0).onClick(view)
        }
        infoImageView = ImageView(context)
        infoImageView.visibility = View.INVISIBLE
        val root = (parentFragment as? ParentViewGetter)?.getParentView() ?: RelativeLayout(context)
        // The grid scrolls without stopping the parent's pinch detection.
        root.addView(object : FrameLayout(context) {
            // Not calling super keeps the grid's request from reaching the ancestors, which go on
            // receiving intercept calls.
            override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }.apply { addView(grid) }, -1, -1)
        root.addView(infoImageView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        // When several categories match, the last one wins; its term is the hint image's uri. A
        // scheme ending in "#!/instruction?pinch-open" has that exact fragment.
        val hint = feed.category.lastOrNull { Uri.parse(it.scheme).fragment == "!/instruction?pinch-open" }?.term
        if (hint != null && parentFragment is ParentViewGetter) {
            YLImageUtil.setImageWithUri(context, infoImageView, hint)
            // Posting defers the runnable until the current main-thread work, including this
            // onCreateView, has finished.
            Handler(Looper.getMainLooper()).post(FadeInfoRunnable(this, 0))
        }
        // The parent's own view is returned when the parent supplied one.
        return root
    }

    companion object {
        /**
         * Sets the grid's column count and divides the width into cell sides.
         */
        private const val COLUMNS = 3
    }
}
