/*
 * Robolectric tests of the ValviLia catalog, its favourites on list and detail, the favourites tab
 * and a product detail's tracking, run against a StubServer serving a per-test copy of
 * data/example. setUp makes RxJava io work run synchronously, calls restartWorkManager, copies the
 * data and sets the endpoint property; tab then builds YLMainActivity with one tab pointing at a
 * given path and returns the fragment in its container. catalog waits for a fourth list row,
 * detail opens a row and waits for its favourite status, and snackbar idles one second before
 * reading the Material snackbar text. One test calls YLFavoriteRepository directly under its own
 * TestScheduler.
 */
package li.yapp.sdk.features.valvilia

import li.yapp.sdk.restartWorkManager
import li.yapp.sdk.waitFor
import li.yapp.sdk.waitWithClock
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.repro.android.Repro
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.net.URL
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailVerticalFragment
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
class ValviLiaTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        restartWorkManager(app)
        File("data/example").copyRecursively(dir.root)
        server = StubServer.start(dir.root.toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    private fun tab(path: String): Fragment {
        val tabbar = """{"feed":{"entry":[{"title":"T","link":[{"href":"${server.url()}/api/tab/$path"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        // Each call builds a new activity, so a test can open a second tab after the first.
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * Returns only once the list has a child at index 3, so at least four rows are shown.
     */
    private fun catalog() = (tab("valvilia/1") as YLValviLiaListFragment).also { f ->
        waitWithClock<Any> { f.requireView().findViewById<RecyclerView>(R.id.valvilia_list).getChildAt(3) }
    }

    private val Fragment.list get() = requireView().findViewById<RecyclerView>(R.id.valvilia_list)

    /**
     * Reads the text of view id in every row, in child order.
     */
    private fun RecyclerView.titles(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    private fun detail(list: YLValviLiaListFragment, row: Int): Pair<YLValviLiaDetailFragment, CheckBox> {
        list.list.getChildAt(row).performClick()
        looper.idle()
        val detail = list.parentFragmentManager.findFragmentById(R.id.container) as YLValviLiaDetailFragment
        // Waits until the checkbox exists and favoriteStatus has a value, so isChecked reflects
        // the loaded status and not a default.
        return detail to waitWithClock{ detail.view?.findViewById<CheckBox>(R.id.valvilia_detail_favorite)?.takeIf { detail.viewModel.favoriteStatus.value != null } }
    }

    private fun snackbar(fragment: Fragment): String {
        looper.idleFor(Duration.ofSeconds(1))
        return fragment.requireActivity().window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun theCatalogNarrowsByCategoryAndWordAndADetailsFavouriteShowsOnTheFavouritesTab() {
        val catalog = catalog()
        val list = catalog.list
        // The unfiltered catalog shows four products in this order.
        assertEquals(listOf("Linen shirt", "Wool sweater", "Canvas tote", "Leather backpack"), list.titles(R.id.valvilia_title))
        // The third category button narrows the list to the two bags.
        catalog.requireView().findViewById<LinearLayout>(R.id.valvilia_categories).getChildAt(2).performClick()
        looper.idle()
        assertEquals(listOf("Canvas tote", "Leather backpack"), list.titles(R.id.valvilia_title))
        // The upper-case word BACK still finds Leather backpack, so the search is expected to
        // ignore case.
        catalog.requireView().findViewById<EditText>(R.id.valvilia_search_word).setText("BACK")
        catalog.requireView().findViewById<TextView>(R.id.valvilia_search).performClick()
        looper.idle()
        assertEquals(listOf("Leather backpack"), list.titles(R.id.valvilia_title))
        val (detail, favorite) = detail(catalog, 0)
        assertEquals("Leather backpack", detail.requireView().findViewById<TextView>(R.id.valvilia_detail_title).text.toString())
        assertFalse(favorite.isChecked)
        favorite.performClick()
        looper.idle()
        assertTrue(favorite.isChecked)
        // The checkbox click must reach the server as an add for p4.
        assertTrue(server.log().contains("POST /api/favorite/add?id=p4"))
        val favourites = tab("favorite/1")
        val rows = favourites.requireView().findViewById<RecyclerView>(R.id.favorite_list)
        waitWithClock{ rows.getChildAt(1) }
        // Canvas tote is expected on the favourites tab alongside the product just added.
        assertEquals(listOf("Canvas tote", "Leather backpack"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun aFavouriteAddDisposedBeforeItsRequestIsNotCompletedByIt() {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        // test() subscribes at once, but the request waits on the io TestScheduler until
        // triggerActions.
        val add = YLFavoriteRepository(app, YLFavoriteRemoteDataSource(app, OkHttpClient())).addFavorite("p2", true).test()
        add.dispose()
        io.triggerActions()
        // Disposing before triggerActions must stop the queued request from completing the already
        // disposed observer.
        add.assertNotComplete()
    }

    @Test
    fun aRefusedFavouriteTurnsBackWithAMessageOnTheListAndTheDetail() {
        // The server is expected to refuse a favourite for p1, listed in this file.
        File(dir.root, "favorite/refuse.txt").writeText("p1\n")
        val catalog = catalog()
        val switch = catalog.list.getChildAt(0).findViewById<CheckBox>(R.id.valvilia_favorite)
        switch.performClick()
        looper.idle()
        // After the refusal the list's checkbox must turn back to unchecked.
        assertFalse(switch.isChecked)
        assertEquals(app.getString(R.string.valvilia_favorite_error), snackbar(catalog))
        val (detail, favorite) = detail(catalog, 0)
        favorite.performClick()
        looper.idle()
        assertFalse(favorite.isChecked)
        // The view model must also hold false, not only the checkbox.
        assertEquals(false, detail.viewModel.favoriteStatus.value)
        assertEquals(app.getString(R.string.valvilia_favorite_error), snackbar(detail))
    }

    @Test
    fun aProductsDetailSendsItsEcTrackingToTheServerAndItsCartAndColourEvents() {
        val products = tab("product/1")
        val list = products.requireView() as ListView
        // Clicks the third row, giving 2 as both position and id.
        list.performItemClick(waitWithClock{ list.getChildAt(2) }, 2, 2)
        looper.idle()
        val detail = products.parentFragmentManager.findFragmentById(R.id.container) as YLProductDetailVerticalFragment
        val title = detail.requireView().findViewById<TextView>(R.id.product_title)
        // ifEmpty turns an empty title into null so the wait continues until the product has
        // loaded.
        assertEquals("Canvas sneakers", waitWithClock{ title.text.toString().ifEmpty { null } })
        detail.requireView().findViewById<TextView>(R.id.product_cart).performClick()
        // The cart click's last recorded event carries category Products and action s3.
        assertEquals(listOf("Products", "s3"), Repro.events.last().second!!.let { listOf(it["category"], it["action"]) })
        detail.requireView().findViewById<RadioGroup>(R.id.product_colors).getChildAt(1).performClick()
        // Picking the second colour records ec_color_change with label Blue.
        assertEquals("ec_color_change" to "Blue", Repro.events.last().let { it.first to it.second["label"] })
        val analytics = URL(server.url() + "/api/analytics/log")
        // Reads the server's analytics log over HTTP until it holds an ec_detail record; null
        // would mean it never arrived.
        assertTrue(waitFor { analytics.readText().takeIf { "ec_detail" in it } } != null)
    }
}
