/*
 * Robolectric tests drive a YLMainActivity whose tab bar is injected as JSON pointing at a
 * StubServer that serves files from a data folder, then check the scroll menu's tab strip, its
 * ViewPager2 and the page fragment on show. start must run before the activity is built, since
 * both the endpoint property and the tab bar JSON carry the server's URL. open then waits until
 * the pager is shown with an adapter. tearDown stops whichever server start created and clears the
 * property, so the next test begins with no endpoint.
 */
package li.yapp.sdk.features.scrollmenu

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ScrollMenuTest {
    @get:Rule
    val dir = TemporaryFolder()
    /**
     * Stays null until start runs, which is why tearDown stops it through a safe call.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    private fun start(data: File): YLMainActivity {
        // The local shadows the field, so also copies the new server into the field for tearDown;
        // the address is read back through url() rather than built here.
        val server = StubServer.start(data.toPath(), 0).also { server = it }
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        // Two tab entries: the scroll menu feed first and a legal feed second, so the missing-feed
        // test still has a tab whose label it can find.
        val json = """{"feed":{"entry":[{"title":"Menu","link":[{"href":"${server.url()}/api/tab/scrollmenu/1"}]},
            {"title":"Legal","link":[{"href":"${server.url()}/api/tab/legal/1"}]}]}}"""
        (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(json, YLTabbarJSON::class.java))
        // setup() moves the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
    }

    private fun open(data: File): Pair<YLMainActivity, ViewPager2> {
        val activity = start(data)
        // The pager counts as ready only when it is shown and already has an adapter; the !! fails
        // the test here if waitFor yields null.
        return activity to waitFor { activity.findViewById<ViewPager2>(R.id.pager)?.takeIf { it.isShown && it.adapter != null } }!!
    }

    /**
     * Walks content fragment, then its YLScrollMenuFragment in container, then the current
     * YLRootFragment, then that root's own container child; the last lookup can be null while a
     * page loads, so callers wrap it in waitFor.
     */
    private fun page(activity: YLMainActivity) =
        ((activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container) as YLScrollMenuFragment)
            .currentFragment as YLRootFragment).childFragmentManager.findFragmentById(R.id.container)

    /**
     * Depth first in child order: a shown TextView yields itself, a ViewGroup yields its
     * children's labels, anything else or a hidden TextView yields nothing, so list order follows
     * on-screen tab order.
     */
    private fun labels(view: View): List<TextView> = if (view is TextView && view.isShown) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { labels(g.getChildAt(it)) } }.orEmpty()

    /**
     * Fakes a leftward drag across the middle of the pager, asking it for the following page, then
     * idles long enough for the scroll and fragment changes to settle.
     */
    private fun swipe(pager: ViewPager2) {
        val start = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Events are 20 ms apart and x falls by 8% of the width per step, e.g. 0.9 of the
            // width at i = 0 and 0.9 - 0.8 = 0.1 of it at i = 10.
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, pager.width * (0.9f - i * 0.08f), pager.height / 2f, 0))
        }
        // idleFor moves Robolectric's main looper clock forward two seconds, running every task
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun threeTabsSwitchThePageOnATapAndOnASwipe() {
        val (activity, pager) = open(File("data/example"))
        val strip = activity.navigationBarContentContainer!!
        // Only the first three labels are compared, so any further labels in the strip don't
        // matter.
        assertEquals(listOf("News", "Events", "Stores"), labels(strip).map { it.text.toString() }.take(3))
        (labels(strip).first { it.text == "Events" }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Compared modulo 3 so the check holds however far the pager position is offset by whole
        // rounds of three tabs; e.g. a position of 4 counts as index 1, Events.
        assertEquals(1, pager.currentItem % 3)
        assertEquals(YLBioFragment::class.java, waitFor { page(activity) }!!.javaClass)
        swipe(pager)
        // Swiping from Events (index 1) should land on index 2, Stores, whose page is a shop
        // fragment.
        assertEquals(2, pager.currentItem % 3)
        assertEquals(YLShopFragment::class.java, waitFor { page(activity) }!!.javaClass)
    }

    @Test
    fun aFeedWithSwipeOffKeepsThePageOnASwipe() {
        // Copies the example feed into the temporary folder with one category object inserted at
        // the start of its category array; replaceFirst changes only the first match.
        File(dir.newFolder("api", "tab", "scrollmenu"), "1.json").writeText(File("data/example/api/tab/scrollmenu/1.json").readText()
            .replaceFirst("\"category\": [", "\"category\": [{\"_scheme\": \"{{API}}/#!/scrollmenu?swipeable\", \"_term\": \"0\"},"))
        // The temporary folder holds only this feed, so only the scroll menu tab has data here.
        val (_, pager) = open(dir.root)
        val item = pager.currentItem
        swipe(pager)
        assertEquals(item, pager.currentItem)
    }

    @Test
    fun aTabBoundAgainShowsTheTitleThatItsNewItemShows() {
        // The first matching colour gets a 00 alpha prefix in the #AARRGGBB form, so it stays the
        // same colour made fully transparent.
        File(dir.newFolder("api", "tab", "scrollmenu"), "1.json").writeText(File("data/example/api/tab/scrollmenu/1.json").readText()
            .replaceFirst("\"#757575\"", "\"#00757575\""))
        val (activity, _) = open(dir.root)
        // The label's parent is the tab cell and the cell's parent is the RecyclerView holding the
        // tabs.
        val tabs = labels(activity.navigationBarContentContainer!!).first { it.text == "Events" }.parent.parent as RecyclerView
        // Cast to a plain ViewHolder adapter so createViewHolder and bindViewHolder accept the
        // holder built below.
        @Suppress("UNCHECKED_CAST") val adapter = tabs.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(tabs, 0)
        // Binding one holder to item 0 and then to item 1 stands in for recycling; the title and
        // visibility must come from the second bind.
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // The title is the second child of the tab cell.
        val label = (holder.itemView as ViewGroup).getChildAt(1) as TextView
        assertEquals("Events" to View.VISIBLE, label.text.toString() to label.visibility)
    }

    @Test
    fun aMissingFeedKeepsTheTabBarAndOffersAReload() {
        // start rather than open, since the folder is empty and no pager ever appears.
        val activity = start(dir.root)
        val message = activity.getString(R.string.reload_data_error_message)
        // Waits for the reload error text to appear anywhere in the window; the !! fails the test
        // if it never does.
        waitFor { labels(activity.window.decorView).firstOrNull { it.text == message } }!!
        val tabbar = activity.findViewById<View>(R.id.tabbar)
        // getGlobalVisibleRect is true only when part of the tab bar is on screen, and the Legal
        // label must still be among its shown labels.
        assertTrue(tabbar.getGlobalVisibleRect(Rect()) && labels(tabbar).any { it.text == "Legal" })
    }
}
