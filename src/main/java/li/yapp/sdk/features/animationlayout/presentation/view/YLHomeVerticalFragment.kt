/*
 * Stacks a feed's entry images, parsed from the "feed" argument, in a vertical LinearLayout inside
 * a ScrollView. Each image is screen-wide, and its height is scaled from the entry's image size.
 * Each image gets a HomeEntryTouchListener holding this fragment and its entry. The lazy
 * gestureDetector opens touchedEntry's link on a single tap up.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.home.listeners.HomeEntryTouchListener
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil

/** The entries' images one under another at full width; a tap opens the touched entry's link. */
class YLHomeVerticalFragment : YLBaseFragment() {
    /**
     * A tap while this is null opens nothing.
     */
    var touchedEntry: YLHomeJSON.Entry? = null
    /**
     * Built on first use, because requireContext needs the fragment to be attached.
     */
    val gestureDetector: GestureDetector by lazy {
        GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                touchedEntry?.let { EntryClickListener(this@YLHomeVerticalFragment, it, 0).onClick(null) }
                // Reports every single tap up as handled, even one with no entry.
                return true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val feed = YLGsonUtil.gson().fromJson(requireArguments().getString("feed"), YLHomeJSON.Feed::class.java)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val width = resources.displayMetrics.widthPixels
        feed.entry.orEmpty().forEach { entry ->
            val size = entry.getContentImageSize(context)
            val image = ImageView(context)
            // The height keeps the aspect ratio: a 600x400 image on a 1080 px screen gets
            // 1080*400/600 = 720 px. The width is clamped to at least 1 so the division never
            // divides by zero.
            list.addView(image, width, width * size.height / size.width.coerceAtLeast(1))
            // Loads at the entry's own image size, not at the displayed size.
            YLGlideSupport.with(context).centerCrop(entry.getContentImageUrl(), image, size, true)
            image.setOnTouchListener(HomeEntryTouchListener(this, entry))
        }
        return ScrollView(context).apply { addView(list) }
    }
}
