/*
 * Lays the entries out as absolutely positioned tiles in a FrameLayout inside a ScrollView. A
 * Runnable is reposted every 16 ms on the main-thread handler from onResume until onPause. Each
 * tick moves a double position by speedRate pixels, wrapping to the top past the bottom. The
 * detector's callbacks drag the view, set the speed and hit-test taps.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import app.home.listeners.FragmentTouchListener
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import kotlin.math.abs

/**
 * The entries' images as mosaic tiles (a large tile and two small ones, mirrored every other
 * group) that scroll by themselves; a touch stops that, a fling starts it again at the fling's
 * speed and a tap opens the tile's entry.
 */
class YLHomeMosaicFragment : YLBaseFragment() {
    var isAutoAnimating = true
    var speedRate = 1.0
    var gestureDetector: GestureDetector? = null
    private lateinit var scrollView: ScrollView
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A double so speeds such as 1.5 accumulate; scrollTo truncates it.
     */
    private var position = 0.0
    private val tick = object : Runnable {
        override fun run() {
            if (isAutoAnimating) {
                // If the content is shorter than the view this is negative, and every tick resets
                // to the top.
                val bottom = scrollView.getChildAt(0).height - scrollView.height
                // For example, bottom 2000, position 1999.5 and speed 1 wrap to 0; upward speeds
                // stop at 0.
                position = if (position + speedRate > bottom) 0.0 else (position + speedRate).coerceAtLeast(0.0)
                scrollView.scrollTo(0, position.toInt())
            }
            handler.postDelayed(this, 16)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val entries = YLGsonUtil.gson().fromJson(requireArguments().getString("feed"), YLHomeJSON.Feed::class.java).entry.orEmpty()
        val cell = resources.displayMetrics.widthPixels / 3
        val tiles = FrameLayout(context)
        entries.forEachIndexed { i, entry ->
            val mirrored = i / 3 % 2 == 1
            // Each group of three fills two rows of a three-column grid. On a 1080-px screen cell
            // is 360: entry 0 is a 720-px tile at (0,0), and entries 1 and 2 sit at x 720, y 0 and
            // 360. In mirrored group 1, entry 5 is big at (360,720).
            val big = i % 3 == (if (mirrored) 2 else 0)
            val side = if (big) cell * 2 else cell
            val left = if (big) (if (mirrored) cell else 0) else (if (mirrored) 0 else cell * 2)
            val top = (i / 3 * 2 + if (!big && i % 3 == (if (mirrored) 1 else 2)) 1 else 0) * cell
            val image = ImageView(context)
            image.tag = entry
            tiles.addView(image, FrameLayout.LayoutParams(side, side).apply { leftMargin = left; topMargin = top })
            YLGlideSupport.with(context).centerCrop(entry.getContentImageUrl(), image, YLImageUtil.Size(side, side), true)
        }
        scrollView = ScrollView(context)
        scrollView.addView(tiles)
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Keeping position equal to scrollY lets auto-scroll resume from where the drag left
            // off.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                scrollView.scrollBy(0, dy.toInt())
                position = scrollView.scrollY.toDouble()
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
                // An upward fling (negative vy) scrolls down: vy -3000 gives 3.0 and -20000 gives
                // 8.0. A result under 1 in size, such as 0.5 from -500, becomes 1.0.
                speedRate = (-vy / 1000.0).coerceIn(-8.0, 8.0).takeIf { abs(it) >= 1 } ?: 1.0
                isAutoAnimating = true
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val x = e.x.toInt()
                // Adds scrollY to put the tap in the tiles' coordinates; only y needs it, since
                // nothing scrolls sideways.
                val y = e.y.toInt() + scrollView.scrollY
                (0 until tiles.childCount).map { tiles.getChildAt(it) }
                    .firstOrNull { x >= it.left && x < it.right && y >= it.top && y < it.bottom }
                    ?.let { EntryClickListener(this@YLHomeMosaicFragment, it.tag as YLHomeJSON.Entry, 0).onClick(it) }
                return true
            }
        })
        scrollView.setOnTouchListener(FragmentTouchListener(this, 1))
        return scrollView
    }

    override fun onResume() {
        super.onResume()
        handler.post(tick)
    }

    override fun onPause() {
        handler.removeCallbacks(tick)
        super.onPause()
    }
}
