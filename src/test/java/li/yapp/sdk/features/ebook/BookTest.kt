/*
 * Checks the e-book shelf, detail and reader screens under Robolectric against a StubServer
 * serving the files in data/example. tab() loads a one-tab tabbar into YLMainActivity and returns
 * whatever fragment that tab shows. reader() starts YLBookReaderActivity on a page feed URL. Both
 * idle the main looper afterwards, so loading finishes before the assertions run. setUp must run
 * first because it makes IO work synchronous and points the endpoint property at the server.
 */
package li.yapp.sdk.features.ebook

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class BookTest {
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private lateinit var server: StubServer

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

    /**
     * Runs the main looper over one second of Robolectric time, which lets posted work and short
     * delays complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun tab(path: String): Fragment {
        val tabbar = """{"feed":{"entry":[{"title":"E-book","link":[{"href":"${server.url()}/api/tab/book/$path"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        idle()
        // The tab's fragment sits in the container of the fragment in R.id.content; its type
        // depends on the feed at the given path, so callers cast it.
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * The reader gets the page feed URL through YLRouter.ARGS_URL, the same extra the detail
     * screen's read button sets.
     */
    private fun reader(book: String) = Robolectric.buildActivity(YLBookReaderActivity::class.java,
        Intent(app, YLBookReaderActivity::class.java).putExtra(YLRouter.ARGS_URL, "${server.url()}/api/tab/book/pages/$book")).setup().get().also { idle() }

    private val YLBookReaderActivity.label get() = binding.pageLabel.text.toString()

    @Test
    fun theShelfShowsTwoCoversAndAOneBookShelfOpensTheDetailAndItsReader() {
        val shelf = tab("1") as YLBookFragment
        // Both books in this shelf feed produce a cover view in the scroll content.
        assertEquals(2, shelf.binding!!.scrollContent.childCount)
        assertEquals(listOf("Left to right", "Right to left"), (0..1).map { shelf.adapter!!.getItem(it)!!.title })
        // This shelf feed holds a single book, so the tab goes straight to the book detail instead
        // of a shelf.
        val detail = tab("one") as YLBookDetailFragment
        val content = detail.requireView().findViewById<LinearLayout>(R.id.book_detail_content)
        assertEquals("Left to right, volume 1", (content.getChildAt(0) as TextView).text)
        (content.getChildAt(2) as Button).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(YLBookReaderActivity::class.java.name, started.component?.className)
        assertEquals("${server.url()}/api/tab/book/pages/ltr", started.getStringExtra(YLRouter.ARGS_URL))
    }

    @Test
    fun theReaderCountsPagesAndShowsTheNextBookOnTheLastPage() {
        val reader = reader("ltr")
        // The ltr book has four pages and opens on page 1 at pager index 0.
        assertEquals("1/4", reader.label)
        assertEquals(View.GONE, reader.binding.recommendFrame.visibility)
        // Index 3 is the last page, where the recommendation for the next book appears.
        reader.binding.viewPager.currentItem = 3
        idle()
        assertEquals("4/4", reader.label)
        assertEquals(View.VISIBLE, reader.binding.recommendFrame.visibility)
        assertEquals("Next: Right to left", reader.binding.recommendImage.text)
    }

    @Test
    fun aRightToLeftBookStartsAtThePagersEnd() {
        val reader = reader("rtl")
        // For rtl the pager starts at its last index, 3, which is labelled page 1, and index 0 is
        // page 4, so the label counts from the pager's end.
        assertEquals(3 to "1/4", reader.binding.viewPager.currentItem to reader.label)
        reader.binding.viewPager.currentItem = 0
        idle()
        assertEquals("4/4", reader.label)
    }

    @Test
    fun aBookThatFailsToLoadOffersToLoadItAgain() {
        val reader = reader("missing")
        // The load failure shows a snackbar whose action retries the load.
        reader.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        // The reader stays open, and the missing page feed was requested twice: once at start and
        // once for the retry.
        assertEquals(false to 2, reader.isFinishing to server.log().count { it.endsWith("/pages/missing") })
    }
}
