/*
 * Robolectric tests of the shop map, its shop list dialog, favourites and GPS check-in, run
 * against a StubServer that serves files written into a temporary folder. setUp makes RxJava io
 * work run at once on the calling thread, starts the server, seeds the favourite ids with s2,
 * grants location permissions and fixes the simulated location at 35.0, 139.0; tearDown undoes the
 * server, the property and the Rx hook. Feed files have to be written before the activity that
 * requests them is built, which is why shopTab calls write before tab. checkin drives YLGPSCheckin
 * directly, either with an answer file or with an io scheduler that nothing ever advances.
 */
package li.yapp.sdk.features.shop

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
class ShopTest {
    @get:Rule
    val dir = TemporaryFolder()
    /**
     * Assigned in setUp before any test body runs.
     */
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    /**
     * A getter, so each use fetches the shadow of the main looper again.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // Trampoline runs io work synchronously, so network results are in place once the looper
        // is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(dir.root.toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        // Seeds the favourite list with s2, which the expected Favorites section and the
        // favourites-only test both depend on.
        write("favorite/ids.json", """["s2"]""")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Every location request in these tests sees latitude 35.0, longitude 139.0, the point the
        // shop latitudes are measured from.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.0; longitude = 139.0 })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        // reset puts back the default schedulers, including any TestScheduler that checkin
        // installed.
        RxJavaPlugins.reset()
    }

    /**
     * Creates the parent directories first so nested paths such as api/tab/shop/1.json can be
     * written.
     */
    private fun write(path: String, text: String) = File(dir.root, path).also { it.parentFile.mkdirs() }.writeText(text)

    /**
     * Builds a one-tab bar pointing at /api/tab/<kind>/1 and returns the started main activity.
     */
    private fun tab(kind: String): YLMainActivity {
        val tabbar = """{"feed":{"entry":[{"title":"Tab","link":[{"href":"${server.url()}/api/tab/$kind/1"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        return Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
    }

    /** Shops s0.. at latitude 35.1, 35.3, ..., the first two in "East", the rest in "West". */
    private fun shopTab(count: Int, options: String = "{}", markers: Int = count): YLShopFragment {
        // The options JSON is inserted verbatim, and each entry's geo link latitude is 35.(2i+1),
        // e.g. s2 sits at 35.5.
        write("api/tab/shop/1.json", (0 until count).joinToString(",", """{"feed":{"id":"f","icon":"star","options":$options,"entry":[""", "]}}") {
            """{"id":"s$it","title":"Shop $it","category":[{"_scheme":"","_term":"","_label":"${if (it < 2) "East" else "West"}"}],"link":[{"href":"geo:35.${it * 2 + 1},139.0"}]}"""
        })
        val fragment = tab("shop").supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container) as YLShopFragment
        // Polls for up to 10 s of wall time, advancing the looper and sleeping 10 ms per round,
        // until the map holds the expected number of markers; a timeout does not fail here, the
        // later assertions do.
        val deadline = System.currentTimeMillis() + 10000
        while (fragment.shopDetailView.googleMap?.markers?.size != markers && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return fragment
    }

    private fun idle() = looper.idleFor(Duration.ofMillis(100))

    /**
     * Measures and lays the list out at exactly 1000 by 5000 pixels so it creates child rows
     * without a real window.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 5000)
    }

    private fun listRows(fragment: YLShopFragment): List<String> {
        fragment.requireView().findViewById<TextView>(R.id.shop_list_button).performClick()
        looper.idle()
        val list = laidOut((fragment.shopListDialog!!.fragment as YLShopListFragment).requireView() as RecyclerView)
        // Header rows are TextViews themselves, while shop rows hold their title under shop_title.
        return (0 until list.childCount).map { list.getChildAt(it).let { v -> (v as? TextView ?: v.findViewById(R.id.shop_title)).text.toString() } }
    }

    @Test
    fun theListHasTheFavouriteAndNearestSectionsThenOneSectionPerLabel() {
        val fragment = shopTab(5)
        // From 35.0 the three nearest are Shop 0, 1 and 2 (35.1, 35.3, 35.5); Favorites holds
        // seeded s2, East holds s0 and s1, West the rest.
        assertEquals(listOf("Favorites", "Shop 2", "Nearest", "Shop 0", "Shop 1", "Shop 2", "East", "Shop 0", "Shop 1", "West", "Shop 2", "Shop 3", "Shop 4"),
            listRows(fragment))
    }

    @Test
    fun theFavouritesOnlyOptionKeepsTheFavourites() {
        // Of three shops only s2 is a favourite, so shopTab is told to wait for one marker, not
        // three.
        assertEquals(listOf("Shop 2"), shopTab(3, """{"favorite-shops-only":"1"}""", 1).shopDetailView.googleMap!!.markers.map { it.title })
    }

    @Test
    fun aMarkerTapMovesTheCardAndTheCamera() {
        val map = shopTab(3).shopDetailView
        // The third marker is Shop 2, so the card pager should move to item 2 and the camera to
        // its latitude 35.5.
        map.googleMap!!.tapMarker(map.googleMap!!.markers[2])
        assertEquals(2, map.binding.shopList.currentItem)
        assertEquals(35.5, map.googleMap!!.cameraPosition.target!!.latitude, 0.0)
        assertEquals("Shop 2", map.detailCard!!.findViewById<TextView>(R.id.shop_card_title).text)
    }

    @Test
    fun aFavouriteTogglesOnTheServerAndGoesBackWhenItRefuses() {
        // The server is expected to refuse a favourite for s1, listed in this file.
        write("favorite/refuse.txt", "s1\n")
        val fragment = shopTab(2)
        val map = fragment.shopDetailView
        // Looked up on each call because the detail card is fetched again after the shop changes.
        fun star() = map.detailCard!!.findViewById<TextView>(R.id.shop_card_favorite)
        star().performClick()
        idle()
        assertEquals("★", star().text)
        map.moveToShop("s1", false)
        star().performClick()
        idle()
        assertEquals("☆", star().text)
        // Both adds reach the server; only the refused s1 turns its star back to empty.
        assertEquals(listOf("POST /api/favorite/add?id=s0", "POST /api/favorite/add?id=s1"), server.log().filter { it.startsWith("POST /api/favorite") })
    }

    private fun checkin(answer: String?): FragmentActivity {
        // write returns Unit, which is not null, so the elvis branch runs only for a null answer;
        // that branch hands io work to a new TestScheduler that is never triggered, so the request
        // never answers.
        answer?.let { write("api/checkin.json", it) } ?: RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        YLGPSCheckin(activity).checkin("${server.url()}/api/checkin", Location("gps").apply { latitude = 35.0; longitude = 139.0 })
        idle()
        return activity
    }

    /**
     * The cast fails if the error dialog is not present under this tag.
     */
    private fun message(activity: FragmentActivity) = (activity.supportFragmentManager.findFragmentByTag("YLCheckinErrorDialog") as YLCheckinErrorDialog)
        .requireView().findViewById<TextView>(R.id.checkin_message).text.toString()

    @Test
    fun theCheckinTabListsTheShopsNearTheDeviceAndChecksInAtThePickedOne() {
        write("checkin/1.json", """[{"id":"a","title":"Shop A","lat":35.001,"lng":139.0}]""")
        val activity = tab("checkin")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("YLShopListDialogFragment") as YLShopListDialog
        // Clicks the only row of the shop list dialog, Shop A.
        laidOut(dialog.requireView().findViewById(R.id.shop_list)).getChildAt(0).performClick()
        idle()
        assertEquals("Checked in at Shop A.", message(activity))
        // The tab's list request carries the simulated device position, then the check-in request
        // names the picked shop's id.
        assertEquals(listOf("GET /api/tab/checkin/1?lat=35.0&lng=139.0", "GET /api/checkin/a"), server.log().filter { it.contains("checkin") })
    }

    @Test
    fun anEmptyAnswerSaysNoShopIsNearAndNoAnswerTimesOut() {
        assertEquals("No shop is near you.", message(checkin("""{"feed":{"entry":[]}}""")))
        val activity = checkin(null)
        // Advancing the main looper 31 seconds while the request stays stalled should bring up the
        // timeout message.
        looper.idleFor(Duration.ofSeconds(31))
        assertEquals("Check-in timed out.", message(activity))
    }
}
