/*
 * Shows the feed's entries as full-screen pages in a JazzyViewPager with a vertical flip effect.
 * Paging loops endlessly because the adapter holds three copies of the entry list, and the pager
 * jumps back into the middle copy whenever scrolling settles in an outer copy. The pager sits
 * inside TouchEventChanger, which swaps touch axes so that vertical swipes drive the horizontally
 * scrolling pager, and which forwards pinches to the parent fragment. onViewCreated fills the
 * adapter before onResume positions the pager. The first onResume also schedules a PageScrollTask,
 * and UpdateThread sends synthetic drag events through the same touch path before fading in the
 * instruction image.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.home.listeners.FlipPageRunnable
import com.jfeinstein.jazzyviewpager.JazzyViewPager
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import kotlin.math.pow

class YLHomeFlipAnimationFragment : YLBaseFragment() {
    var feed: YLHomeJSON.Feed? = null
    lateinit var touchEventChanger: TouchEventChanger
    lateinit var viewPager: JazzyViewPager
    lateinit var adapter: AnimationAdapter
    lateinit var infoImageView: ImageView
    /**
     * Pager position to apply on the next onResume; -1 means none, and it is reset to -1 once
     * used.
     */
    private var itemIndexOnResume = -1
    /**
     * False until the first onResume has positioned the pager and started the automatic scroll;
     * later resumes only apply itemIndexOnResume.
     */
    private var pagerPrimed = false
    /**
     * Image URL taken from the category whose scheme fragment matches the instruction marker;
     * while it is null, infoImageView gets no image.
     */
    private var instructionImageUrl : String? = null

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val view: View = inflater.inflate(R.layout.fragment_home_flip_animation, container, false)

        // TouchEventChanger becomes the fragment's root view, and the inflated layout is added
        // into it at the end of this method.
        touchEventChanger = TouchEventChanger(requireContext())
        touchEventChanger.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        infoImageView = view.findViewById(R.id.infoImageView)
        infoImageView.visibility = View.GONE

        adapter = AnimationAdapter(requireActivity())
        viewPager = view.findViewById(R.id.view_pager)
        viewPager.setFadeEnabled(true)
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.FlipVertical)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener( object : ViewPager.OnPageChangeListener {
            // Pending jump from the last idle event; it is cancelled before a new one is posted,
            // so only the newest target is applied.
            var runnable: Runnable? = null
            var handler = Handler(Looper.getMainLooper())

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageScrollStateChanged(state: Int) {
                var currentItem = viewPager.currentItem
                if( state != ViewPager.SCROLL_STATE_IDLE )
                    return
                // Splits the tripled list into thirds: a stop in the first third jumps to the last
                // page of the middle third, a stop in the last third jumps to the first page of
                // the middle third, and a stop in the middle third stays where it is. With 5
                // entries the count is 15, so item 3 goes to 9, item 12 goes to 5 and item 7
                // stays.
                var targetItem = adapter.count / 3
                if( currentItem < adapter.count / 3 )
                    targetItem = adapter.count / 3 * 2 -1
                else if( currentItem < (adapter.count / 3) * 2 )
                    targetItem = currentItem
                if( currentItem != targetItem ) {
                    if( runnable != null ) {
                        handler.removeCallbacks(runnable!!)
                        runnable = null
                    }
                    // The jump is posted to the main looper rather than made inside this callback;
                    // FlipPageRunnable receives the fragment and the target index.
                    runnable = FlipPageRunnable(this@YLHomeFlipAnimationFragment, targetItem).also { handler.post(it) }
                }

            }

            override fun onPageSelected(position: Int) { }

        })

        arguments?.let { bundle ->
            // json parse
            feed = YLGsonUtil.gson().fromJson(bundle.getString("feed"), YLHomeJSON.Feed::class.java)
            feed?.category?.let{ categoryList ->
                for( category in categoryList){
                    val term = category.term
                    val uri: Uri = Uri.parse(category.scheme)
                    val fragment = uri.fragment
                    // Only the URI fragment of the scheme is compared; if several categories
                    // match, the last one wins.
                    if( fragment == "!/instruction?pinch-close" ){
                        instructionImageUrl = term
                    }
                }
            }
        }

        instructionImageUrl?.let {
            YLImageUtil.setImageWithUri(requireContext() , infoImageView, it)
        }

        (parentFragment as? OnScaleGestureListener.OnPinchInListener)?.let {
            touchEventChanger.gestureListener.setOnPinchInListener(it)
        }
        touchEventChanger.addView(view)
        return touchEventChanger
    }

    override fun onResume() {
        super.onResume()

        // The instruction image is hidden on every resume; UpdateThread fades it in again after
        // its simulated drag.
        infoImageView.visibility = View.GONE

        if(pagerPrimed) {
            if (itemIndexOnResume >= 0) {
                // On later resumes the stored index is applied as is, without animation; with no
                // stored index, the pager keeps its position.
                viewPager.setCurrentItem(itemIndexOnResume, false)
                itemIndexOnResume = -1
            }
        }
        else {
            // 中央のコーナーを先頭に
            var targetItem = adapter.count / 3
            if( itemIndexOnResume >= 0 ){
                targetItem = itemIndexOnResume
                itemIndexOnResume = -1
            }
            // The first resume lands one page past the start of the middle copy, or one past the
            // stored index; with 5 entries and no stored index, the pager opens at item 6.
            viewPager.setCurrentItem(targetItem + 1, false)
            pagerPrimed = true
            // One second later, PageScrollTask starts the automatic scroll with argument 0;
            // UpdateThread later posts one with 1.
            Handler(Looper.getMainLooper()).postDelayed(PageScrollTask(this, 0), 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        feed?.entry?.let { entries ->
            adapter.entries = mutableListOf()
            // Adds the entry list three times so that there is a copy on each side of the middle
            // one for the wrap-around jumps; 4 entries give 12 pages.
            for( i in 0 until 3 ) {
                for (entry in entries)
                    adapter.entries.add(entry)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Takes effect only on the next onResume; YLHomeFlipFragment passes an index into the middle
     * copy.
     */
    fun setItemIndexOnResume(index: Int){
        itemIndexOnResume = index
    }

    /**
     * Makes the view visible first, then animates alpha from 0 to 1 over 300 ms; a null view does
     * nothing.
     */
    fun fadeIn(view: View?) {
        view?.visibility = View.VISIBLE
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 300
        view?.startAnimation(alpha)
    }

    /**
     * The view stays visible during the 300 ms fade and is set to GONE only when the animation
     * ends.
     */
    fun fadeOut(view: View?) {
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 300
        alpha.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) { }

            override fun onAnimationEnd(animation: Animation?) {
                view?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) { }
        })
        view?.startAnimation(alpha)
    }

    /**
     * Builds one page per item of the tripled entries list and registers each page with the
     * JazzyViewPager so the flip transition can find it.
     */
    inner class AnimationAdapter(val context: Context) : PagerAdapter() {

        lateinit var entries : MutableList<YLHomeJSON.Entry>
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            entries = mutableListOf<YLHomeJSON.Entry>()
        }


        override fun destroyItem(collection : View, position: Int, view: Any) {
            (collection as ViewPager).removeView(view as View)
        }

        override fun getCount(): Int {
            return entries.size
        }

        override fun instantiateItem(container : ViewGroup, position: Int) : Any {
            val rootView = inflater.inflate(R.layout.pager_home_flip_animation, container, false)

            val imageView : ImageView = rootView.findViewById(R.id.image_view)
            val entry = entries[position]

            // The image is loaded only when the entry reports a content size; otherwise the page
            // has no image.
            entry.getContentImageSize(context)?.let {size ->
                val url = entry.getContentImageUrl()
                YLGlideSupport.with(context).centerCrop(url, imageView, size, true)
            }

            val linkHref = entry.link?.firstOrNull()?.href
            if(linkHref != null && linkHref.isNotEmpty()) {
                // A page is tappable only when the entry's first link has a non-empty href.
                imageView.setOnClickListener(EntryClickListener(this@YLHomeFlipAnimationFragment,entry, 0))
            }
            container.addView(rootView, 0)
            viewPager.setObjectForPosition(rootView, position)
            return rootView
        }

        override fun isViewFromObject(view : View, `object` : Any) : Boolean {
            return view === `object`
        }
    }

    // swaps touch coordinates so that vertical flips follow the finger
    inner class TouchEventChanger(context: Context) : YLHomeFlipFragment.MyGestureDetectView(context) {
        private var _aspect = 0f // used for inverting xy to deal with 90 degree rotation

        override fun dispatchTouchEvent(motionEvent: MotionEvent) : Boolean {
            motionEvent.let {
                // Aspect is height divided by width; it is computed on the first touch and kept
                // even if the view is resized later.
                if( _aspect == 0f )
                    _aspect = this.height.toFloat() / this.width
                // Only down, up and move are remapped, and other actions pass unchanged. The new x
                // is y divided by aspect and the new y is x times aspect, so on a 1080 by 1920
                // view a touch at (0, 1920) becomes (1080, 0), and a vertical drag becomes a
                // horizontal one for the pager.
                when( it.action and MotionEvent.ACTION_MASK ) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_MOVE ->
                        it.setLocation(it.y / _aspect, it.x * _aspect)
                }
            }
            return super.dispatchTouchEvent(motionEvent)
        }

    }

    /**
     * Simulates a decelerating drag. Each run moves the pointer by the square of the step and
     * reposts itself after 10 ms until the remaining offset is 10 or less. It then lifts the
     * pointer, fades in the instruction image and schedules PageScrollTask with 1 after 1500 ms.
     */
    inner class UpdateThread(val startOffset : Int, val downTime : Long, val animationFragment : YLHomeFlipAnimationFragment, val handler : Handler) : Runnable {
        var step = 1
        override fun run() {
            val offset = startOffset.toFloat() - step.toFloat().pow(2)
            step++
            if( offset > 10 ) {
                // The y value is startOffset minus offset, which equals step squared. With
                // startOffset 400, y runs 1, 4, 9 and so on up to 361 at step 19, and step 20
                // leaves an offset of 0, which ends the drag. x stays at 10, and TouchEventChanger
                // swaps the axes before the pager sees the event.
                val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,10f, startOffset - offset, 0)
                try {
                    // An IllegalArgumentException from dispatch is dropped, so the sequence
                    // carries on and still reposts itself.
                    animationFragment.touchEventChanger.dispatchTouchEvent(event)
                } catch( ignore : IllegalArgumentException) {
                }
                handler.postDelayed(this, 10)
            }
            else {
                val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,10f, 10f, 0)
                try {
                    animationFragment.touchEventChanger.dispatchTouchEvent(event)
                } catch( ignore : IllegalArgumentException) {
                }
                animationFragment.fadeIn(animationFragment.infoImageView)
                handler.postDelayed(PageScrollTask(animationFragment, 1), 1500)
            }
        }
    }
}
