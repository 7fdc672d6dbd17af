/*
 * Drives the home tab's animation layouts under Robolectric against a stub server that serves
 * data/example. Each test stores a one-entry tab bar whose link names a layout, builds the main
 * activity, and reaches the YLHomeFragment inside its content fragment. Child lookups wait with
 * waitWithClock, which advances the looper's clock while polling. RxJava's io scheduler is swapped
 * for trampoline, so io work runs on the calling thread; tearDown resets it along with the server
 * and the endpoint property. Layouts are switched either by feeding parsed home JSON to
 * HomeLoadConsumer or by touch events on the views.
 */
package li.yapp.sdk.features.animationlayout

import li.yapp.sdk.waitWithClock
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.home.listeners.HomeLoadConsumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.features.animationlayout.presentation.view.*
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: StubServer
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    private fun home(layout: String): YLHomeFragment {
        // The layout name is the last path segment of the tab link, for example
        // .../api/tab/home/flip.
        val tabbar = """{"feed":{"entry":[{"title":"Home","link":[{"href":"${server.url()}/api/tab/home/$layout"}]}]}}"""
        (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        // The home fragment sits in R.id.container of the fragment found in R.id.content; the cast
        // throws if some other fragment is there.
        return container(activity.supportFragmentManager.findFragmentById(R.id.content)!!) as YLHomeFragment
    }

    private fun container(root: Fragment) = root.childFragmentManager.findFragmentById(R.id.container)
    /**
     * Polls for a fragment in the given container, stepping the clock 10 ms at a time, for up to
     * 10 s of real time; on timeout it throws an AssertionError.
     */
    private fun <T> Fragment.child(id: Int) = waitWithClock{ childFragmentManager.findFragmentById(id) as T? }

    /**
     * Sends a two-finger gesture. The first finger stays at 0,0 and the second sits at d,d, so the
     * spread goes from `from` to `to` over ten moves 20 ms apart. From 300 to 100 pinches in; the
     * reverse spreads out.
     */
    private fun pinch(view: View, from: Float, to: Float) {
        val down = SystemClock.uptimeMillis()
        // All events share one down time. n is 1 for the first down and the last up, when only one
        // finger is on the screen.
        fun send(action: Int, d: Float, n: Int = 2) = view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n,
            Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(n) { MotionEvent.PointerCoords().apply { x = it * d; y = it * d } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, from, 1)
        // Shifting 1 into the pointer index bits marks pointer 1 as the finger going down or up.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from)
        for (i in 1..10) {
            looper.idleFor(Duration.ofMillis(20))
            // Step i puts the second finger at from + (to - from) * i / 10, so 300 to 100 gives
            // 280, 260, and so on down to 100.
            send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10)
        }
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to)
        send(MotionEvent.ACTION_UP, to, 1)
        looper.idle()
    }

    @Test
    fun eachAnimationNameChoosesItsFragment() {
        // The home starts out as vertical. Waiting for that fragment makes sure the container
        // exists before chosen() replaces its contents.
        val home = home("vertical")
        home.child<YLHomeVerticalFragment>(R.id.fragment_home_base_layout)
        fun chosen(animation: String, style: String = "0"): Class<*> {
            // Animation and style arrive as category terms, told apart by the query word at the
            // end of _scheme; the entry list is empty.
            val json = """{"feed":{"category":[{"_scheme":"http://x/#!/home?animation","_term":"$animation"},{"_scheme":"http://x/#!/home?style","_term":"$style"}],"entry":[]}}"""
            HomeLoadConsumer(home, 0).accept(YLGsonUtil.gson().fromJson(json, YLHomeJSON::class.java))
            // Runs the replacement at once, so the lookup below sees the new fragment.
            home.childFragmentManager.executePendingTransactions()
            return home.childFragmentManager.findFragmentById(R.id.fragment_home_base_layout)!!.javaClass
        }
        // Read the lists in pairs. mosaic, flip and horizontalstripe pick their own fragments.
        // Both circle fades share one fragment. fade and the unknown name fall back to vertical.
        // Style 3 on horizontalstripe and style 1 on vertical turn into thumbnails, while flip
        // with style 1 stays flip.
        assertEquals(
            listOf(YLHomeMosaicFragment::class.java, YLHomeFlipFragment::class.java, YLHomeHorizontalFragment::class.java, YLHomeVerticalFragment::class.java,
                YLHomeCircleFadeFragment::class.java, YLHomeCircleFadeFragment::class.java, YLHomeVerticalFragment::class.java,
                YLHomeThumbnailFragment::class.java, YLHomeThumbnailFragment::class.java, YLHomeFlipFragment::class.java),
            listOf(chosen("mosaic"), chosen("flip"), chosen("horizontalstripe"), chosen("fade"), chosen("circlefadein"), chosen("circlefadeout"),
                chosen("other"), chosen("horizontalstripe", "3"), chosen("vertical", "1"), chosen("flip", "1")))
    }

    @Test
    fun theFlipHomeWrapsPinchesToThumbnailsAndBackAndATapOpensTheEntrysLink() {
        val home = home("flip")
        val flip = home.child<YLHomeFlipFragment>(R.id.fragment_home_base_layout)
        val pager = flip.child<YLHomeFlipAnimationFragment>(R.id.base).viewPager
        // Each of the 200 rounds lets the pager's scroller step and then moves the clock 16 ms,
        // about 3.2 s of clock per call.
        fun settle() = repeat(200) { pager.computeScroll(); looper.idleFor(Duration.ofMillis(16)) }
        settle()
        assertEquals(21, pager.adapter!!.count)
        // Page 13 is set without animation and dragged left by 80% of a page width; after
        // settling, the test expects page 7.
        pager.setCurrentItem(13, false)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        settle()
        assertEquals(7, pager.currentItem)

        // Pinching in on the touch layer swaps the base container to the thumbnail fragment;
        // spreading on the thumbnails swaps it back.
        pinch(flip.animationFragment.touchEventChanger, 300f, 100f)
        assertEquals(flip.thumbnailFragment, flip.child<Fragment>(R.id.base))
        pinch(flip.thumbnailFragment.requireView(), 100f, 300f)
        assertEquals(flip.animationFragment, flip.child<Fragment>(R.id.base))

        settle()
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.findViewById<ImageView>(R.id.image_view).performClick()
        // The link places a new home fragment in the root's container, and its tab link must point
        // at the mosaic layout.
        val next = waitWithClock{ container(home.parentFragment!!) as? YLHomeFragment }
        assertEquals("${server.url()}/api/tab/home/mosaic", next.tabbarLink.href)
        next.child<YLHomeMosaicFragment>(R.id.fragment_home_base_layout)
    }

    @Test
    fun aFlipEntryWithNoLinkShowsWithoutATap() {
        val home = home("vertical")
        home.child<YLHomeVerticalFragment>(R.id.fragment_home_base_layout)
        // One flip entry with an image from the stub server and an empty link list.
        val json = """{"feed":{"category":[{"_scheme":"http://x/#!/home?animation","_term":"flip"}],
            "entry":[{"id":"e0","content":{"_src":"${server.url()}/images/atom/red.png","_type":"image/png"},"link":[]}]}}"""
        HomeLoadConsumer(home, 0).accept(YLGsonUtil.gson().fromJson(json, YLHomeJSON::class.java))
        val pager = home.child<YLHomeFlipFragment>(R.id.fragment_home_base_layout).child<YLHomeFlipAnimationFragment>(R.id.base).viewPager
        // The first page's image gets no click listener because its entry has no link.
        assertFalse(waitWithClock { pager.getChildAt(0)?.findViewById<ImageView>(R.id.image_view) }.hasOnClickListeners())
    }

    @Test
    fun aTouchStopsTheAutoAnimation() {
        val fade = home("circlefadein").child<YLHomeCircleFadeFragment>(R.id.fragment_home_base_layout)
        // After 3.1 s of clock, the auto animation must have reached index 1.
        looper.idleFor(Duration.ofMillis(3100))
        assertEquals(1, fade.index)
        val now = SystemClock.uptimeMillis()
        // One ACTION_DOWN at 5,5 is enough: 10 s of clock later, the index must still be 1 and
        // auto animation must be off.
        fade.requireView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        looper.idleFor(Duration.ofMillis(10000))
        assertFalse(fade.isAutoAnimating)
        assertEquals(1, fade.index)
    }
}
