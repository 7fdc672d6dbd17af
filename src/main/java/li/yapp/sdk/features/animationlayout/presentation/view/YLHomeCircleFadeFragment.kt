/*
 * Stacks back, a plain ImageView, under front, a CircleImageView clipped to a circle whose radius
 * is a 0-to-1 fraction of its half-diagonal. A Runnable on the main-thread handler is posted in
 * onResume and removed in onPause. Each run calls next while isAutoAnimating holds, then reposts
 * itself. next advances index, loads both images and animates front's radius according to the
 * fade_in argument.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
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
import app.home.listeners.FragmentTouchListener
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import kotlin.math.abs
import kotlin.math.hypot

/**
 * The entries' images one at a time, each next one coming in through a growing circle (fade in)
 * or the shown one leaving through a shrinking circle (fade out), every 3 s / speedRate. A touch
 * stops the show, a fling starts it again at the fling's speed, a tap opens the shown entry.
 */
class YLHomeCircleFadeFragment : YLBaseFragment() {
    var isAutoAnimating = true
    /**
     * Divides the 3000 ms period: 1.0 gives 3000 ms, 4.0 gives 750 ms.
     */
    var speedRate = 1.0
    var gestureDetector: GestureDetector? = null
    var index = 0
    private var entries: List<YLHomeJSON.Entry> = emptyList()
    private lateinit var back: ImageView
    private lateinit var front: CircleImageView
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (isAutoAnimating) next()
            // The delay is read on every repost, so a new speedRate takes effect from the
            // following step.
            handler.postDelayed(this, (3000 / speedRate).toLong())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        entries = YLGsonUtil.gson().fromJson(requireArguments().getString("feed"), YLHomeJSON.Feed::class.java).entry.orEmpty()
        back = ImageView(context)
        front = CircleImageView(context)
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
                // Fling speed in px/s over 1000, in any direction: 2500 px/s gives 2.5, anything
                // under 1000 gives 1.0, anything over 4000 gives 4.0.
                speedRate = (hypot(vx, vy) / 1000.0).coerceIn(1.0, 4.0)
                isAutoAnimating = true
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Opens entries[index], the image left visible by the last step in both fade
                // modes.
                entries.getOrNull(index)?.let { EntryClickListener(this@YLHomeCircleFadeFragment, it, 0).onClick(back) }
                return true
            }
        })
        // front starts at radius 0 and draws nothing until the first step.
        show(back, index)
        return FrameLayout(context).apply {
            addView(back)
            addView(front)
            setOnTouchListener(FragmentTouchListener(this@YLHomeCircleFadeFragment, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(tick, (3000 / speedRate).toLong())
    }

    override fun onPause() {
        handler.removeCallbacks(tick)
        super.onPause()
    }

    private fun show(view: ImageView, entryIndex: Int) {
        val size = view.resources.displayMetrics.run { YLImageUtil.Size(widthPixels, heightPixels) }
        entries.getOrNull(entryIndex)?.let { YLGlideSupport.with(view.context).centerCrop(it.getContentImageUrl(), view, size, false) }
    }

    private fun next() {
        if (entries.size < 2) return
        val fadeIn = requireArguments().getBoolean(ARGS_FADE_IN)
        val old = index
        index = (index + 1) % entries.size
        // Fade in grows the new entry on front over the old one on back; fade out shrinks the old
        // one on front to uncover the new one on back.
        show(front, if (fadeIn) index else old)
        show(back, if (fadeIn) old else index)
        front.visibility = View.VISIBLE
        ValueAnimator.ofFloat(if (fadeIn) 0f else 1f, if (fadeIn) 1f else 0f).apply {
            // 600 ms is shorter than the shortest period, 750 ms at speedRate 4, so one animation
            // ends before the next step starts.
            duration = 600
            addUpdateListener { front.radius = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Radius 1 reaches the corners: on a 1080x1920 view the half-diagonal is about 1101 px, so 0.5
     * clips to about 551 px.
     */
    class CircleImageView(context: Context) : ImageView(context) {
        private val path = Path()
        var radius = 0f
            set(value) {
                field = value
                invalidate()
            }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.addCircle(width / 2f, height / 2f, radius * hypot(width / 2f, height / 2f), Path.Direction.CW)
            canvas.save()
            canvas.clipPath(path)
            super.onDraw(canvas)
            canvas.restore()
        }
    }

    companion object {
        private const val ARGS_FADE_IN = "fade_in"

        @JvmStatic
        fun newInstance(fadeIn: Boolean) = YLHomeCircleFadeFragment().apply {
            arguments = Bundle().apply { putBoolean(ARGS_FADE_IN, fadeIn) }
        }
    }
}
