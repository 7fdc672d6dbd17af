/*
 * Tests the free-layout bio page, the news detail and the legal page under Robolectric, all loaded
 * from a StubServer serving data/example. show() gives a fragment its URL argument and puts it
 * into a plain AppCompatActivity. bio() does this for the bio page and returns the fragment with
 * its YLBioViewModel once cells are loaded. texts() gathers all text under a view, so tests can
 * check content without knowing the layout. The refresh test calls SourceMapper directly on the
 * example JSON file to check when a feed is passed on, and the reload tests depend on that
 * behaviour. setUp must run first to start the server and set the endpoint property.
 */
package li.yapp.sdk.features.freelayout

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.favorite.SourceMapper
import io.reactivex.Maybe
import java.io.File
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.freelayout.view.dialog.YLFreeLayoutDialog
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLAutoCompleteTextView
import li.yapp.sdk.waitWithClock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class BioPagesTest {
    private lateinit var server: StubServer
    /**
     * Built on first use, after setUp has set the endpoint property.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Polls for up to five seconds, idling the main looper and sleeping between checks; the final
     * assertTrue fails the test if the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun <T : Fragment> show(fragment: T, path: String): T {
        // Each call replaces whatever fragment was in android.R.id.content.
        fragment.arguments = Bundle().apply { putString(YLRouter.ARGS_URL, server.url() + path) }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * TextView subclasses such as buttons and edit fields count too; other views that are not
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun bio(): Pair<YLBioFragment, YLBioViewModel> {
        val fragment = show(YLBioFragment(), "/api/tab/bio/1")
        // Uses the fragment as the ViewModelStoreOwner, so it gets the instance kept in that
        // fragment's store.
        val viewModel = ViewModelProvider(fragment).get(YLBioViewModel::class.java)
        waitFor { viewModel.cells.value != null }
        return fragment to viewModel
    }

    @Test
    fun freeLayoutPageShowsItsCellsAndBrightness() {
        val (fragment, viewModel) = bio()
        val cells = viewModel.cells.value!!
        // Five cells in feed order; cell 3 is the carousel.
        assertEquals(listOf(YLBioNormalCell::class, YLBioSearchBarCell::class, YLBioDividedCell::class, YLBioCarouselCell::class, YLBioNormalCell::class), cells.map { it::class })
        assertEquals(listOf("New bags", "New shoes"), (cells[3] as YLBioCarouselCell).items.map { it.title })
        // The page sets the window brightness from its feed.
        assertEquals(0.8f, activity.window.attributes.screenBrightness, 0.001f)
        val list = (fragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        // The last cell is off screen until the list scrolls to it.
        list.scrollToPosition(4)
        waitFor { texts(list).contains("Opening hours") }
    }

    @Test
    fun refreshPassesTheFeedOnlyWhenItsSignatureChangesOrIsForced() {
        // The remote data source is given the application's request cache observable, as in the
        // app.
        val dataSource = YLBioRemoteDataSource(activity, (activity.application as li.yapp.sdk.application.YLApplication).requestCacheObservable)
        val text = File("data/example/api/tab/bio/1.json").readText()
        fun sync(isForced: Boolean, t: String = text) =
            (SourceMapper(dataSource, "", isForced).apply(YLGsonUtil.gson().fromJson(t, YLBioJSON::class.java)) as Maybe<*>).blockingGet() as YLBioJSON.Feed?
        assertNotNull(sync(false))
        // The same text again has the same signature, so nothing is passed on.
        assertNull(sync(false))
        // isForced passes the feed on even though nothing changed.
        assertNotNull(sync(true))
        // Changing one title changes the signature, so the edited feed comes through.
        assertEquals("Our new shop", sync(false, text.replace("Our shop", "Our new shop"))?.title)
    }

    @Test
    fun pageIsServedFromTheCacheWhenTheServerFails() {
        val (_, viewModel) = bio()
        val cells = viewModel.cells.value!!
        val url = server.url() + "/api/tab/bio/1"
        // With the server down the forced reload cannot fetch, and the cells come back from the
        // cache.
        server.stop()
        viewModel.reloadData(url, true)
        waitFor { viewModel.cells.value !== cells }
        // Expects a new list object with the same entry titles as before.
        assertEquals(cells.map { it.entry.title }, viewModel.cells.value!!.map { it.entry.title })
    }

    @Test
    fun unchangedPageReloadKeepsItsCells() {
        val (fragment, viewModel) = bio()
        val cells = viewModel.cells.value
        fragment.reloadData()
        // Waits for the second request and for loading to end.
        waitFor { server.log().size >= 2 && !viewModel.isLoading }
        // The reload found an unchanged feed, so the very same list object stays.
        assertSame(cells, viewModel.cells.value)
    }

    @Test
    fun historyPickSearchesForThePickedWordAndKeepsIt() {
        val (fragment, viewModel) = bio()
        // One saved keyword gives the search field one suggestion.
        viewModel.historyDataSource.saveHistory("bags")
        val cells = viewModel.cells.value
        // A forced reload rebuilds the cells so the search cell binds again with the history.
        viewModel.reloadData(server.url() + "/api/tab/bio/1", true)
        waitFor { viewModel.cells.value !== cells }
        val list = (fragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        // the search cell is bound anew with the history once the list lays out again
        val field = waitWithClock { list.getChildAt(1)?.findViewById<YLAutoCompleteTextView>(R.id.bio_search_text)?.takeIf { it.adapter?.count == 1 } }
        // Picking suggestion 0 runs the search for that keyword.
        field.onItemClickListener.onItemClick(ListView(activity).apply { adapter = field.adapter }, null, 0, 0)
        activity.supportFragmentManager.executePendingTransactions()
        // The search opens a new bio fragment whose URL carries the keyword as the q parameter.
        val next = activity.supportFragmentManager.findFragmentById(android.R.id.content) as YLBioFragment
        assertEquals(server.url() + "/api/tab/bio/1?q=bags", next.arguments?.getString(YLRouter.ARGS_URL))
        // The picked keyword is at the front of the history.
        assertEquals("bags", viewModel.historyDataSource.getHistories().first().keyword)
    }

    @Test
    fun dialogLinkShowsItsPageInTheDialog() {
        val (fragment, _) = bio()
        val list = (fragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        list.scrollToPosition(4)
        waitFor { list.findViewHolderForAdapterPosition(4) != null }
        // Cell 4 links to a page shown in a YLFreeLayoutDialog.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(YLFreeLayoutDialog.TAG) != null }
        // The dialog's own window is searched, since its content is not in the activity's view
        // tree.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(YLFreeLayoutDialog.TAG) as YLFreeLayoutDialog).requireDialog()
        waitFor { texts(dialog.window!!.decorView).containsAll(listOf("Opening hours", "Weekdays", "10:00 - 19:00")) }
    }

    @Test
    fun newsDetailShowsItsEntries() {
        val fragment = show(YLPrDetailFragment(), "/api/tab/news/1")
        // Both entries of the news feed appear once it loads.
        waitFor { texts(fragment.requireView()).containsAll(listOf("Spring sale starts", "Opening hours")) }
    }

    @Test
    fun legalPageShowsListRightsAndBadge() {
        val fragment = show(YLLegalFragment(), "/api/tab/legal/1")
        // Waits for the rights text, which means the page has loaded.
        waitFor { fragment.rightsTextView?.text == "(c) 2026 Example Shop" }
        assertTrue(texts(fragment.requireView()).containsAll(listOf("Terms of use", "Privacy policy")))
        assertEquals(View.VISIBLE, fragment.badge?.visibility)
    }

    @Test
    fun legalAndNewsLoadErrorsOfferAReload() {
        val message = activity.getString(R.string.reload_data_error_message)
        // A path with no file makes the load fail; each fragment in turn must show the reload
        // message somewhere in the window.
        listOf(YLLegalFragment(), YLPrDetailFragment()).forEach { fragment ->
            show(fragment, "/api/tab/missing/1")
            waitFor { message in texts(activity.window.decorView) }
        }
    }
}
