/*
 * Drives the coupon feature under Robolectric against a StubServer that serves JSON files written
 * into a per-test temporary folder. Each test either opens the coupon tab inside YLMainActivity,
 * so the list and detail screens load through the endpoint set in setUp, or builds
 * YLCouponViewModel and YLCouponDetailViewModel directly from parsed JSON. The callback object and
 * the detail Action record what the view models report into the shared events list, and the
 * assertions read that list in order. setUp must run before any screen or view model is built,
 * because it makes IO work synchronous and points the endpoint property at the server. tearDown
 * stops the server, clears the property and resets the Rx plugin hooks that single tests replace.
 */
package li.yapp.sdk.features.coupon

import li.yapp.sdk.waitWithClock
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CouponTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; its root is the
     * directory the stub server serves.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Shared log of callback calls in the order they happened; tests compare whole lists or only
     * the last entry.
     */
    private val events = mutableListOf<String>()
    /**
     * Records only favourite events, error snackbars and favourite error messages; the other
     * callbacks do nothing.
     */
    private val callback = object : YLCouponViewModel.Callback {
        override fun sendFavoriteEvent(id: String, title: String) { events += "event $id" }
        override fun showErrorSnackbar() { events += "error" }
        override fun updateFavorites() {}
        override fun showNetworkWarning() {}
        override fun sendScreen(title: String, id: String) {}
        override fun showFavoriteErrorMessage() { events += "favorite error" }
    }

    @Before
    fun setUp() {
        // Work scheduled on the IO scheduler runs at once on the calling thread, so repository
        // calls have finished by the time the test idles the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(dir.root.toPath(), 0)
        // Set only after the server has started, since the URL comes from the running server.
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        // RxAndroidPlugins is reset as well, because the countdown test swaps the main-thread
        // scheduler for a TestScheduler.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Builds a feed with one entry per countdown, with ids c0, c1, … and titles "Coupon 0",
     * "Coupon 1", …, each linking to its own detail path; feed() with no arguments gives an empty
     * entry array.
     */
    private fun feed(vararg countdowns: Int) = countdowns.mapIndexed { i, c ->
        """{"id":"c$i","title":"Coupon $i","updated":"2026-12-01T09:00:00Z","countdown":$c,"link":[{"href":"{{API}}/api/coupon/detail/c$i"}]}"""
    }.joinToString(",", """{"feed":{"id":"f","title":"Coupons","entry":[""", "]}}")

    private fun write(path: String, text: String) = File(dir.root, path).also { it.parentFile.mkdirs() }.writeText(text)

    /**
     * A tabbar with a single coupon tab makes YLMainActivity show that tab, and the fragment is
     * found in the container of the fragment in R.id.content.
     */
    private fun couponTab(): YLCouponFragment {
        val tabbar = """{"feed":{"entry":[{"title":"Coupons","link":[{"href":"${server.url()}/api/tab/coupon/1"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container) as YLCouponFragment
    }

    /**
     * Builds the view model from the feed JSON without the server; the list comes from toData and
     * is passed to setData.
     */
    private fun viewModel(vararg countdowns: Int) = YLCouponViewModel(app).also {
        it.callback = callback
        it.setData(it.toData(YLGsonUtil.gson().fromJson(feed(*countdowns), YLCouponJSON::class.java)), true)
    }

    /**
     * Throws if the view model has no cells yet.
     */
    private val YLCouponViewModel.cell get() = cells.value!![0]

    @Test
    fun theTabListsTheCouponsAndOpensADetailWithItsWebLink() {
        // 90061 seconds is 1.04 days and 950000 seconds is 10.99 days; the assertion below expects
        // "1 days left" and "10 days left", so only whole days are shown and the fraction is
        // dropped.
        write("api/tab/coupon/1.json", feed(90061, 950000))
        // The detail href uses the {{API}} placeholder, and the final assertion expects the server
        // URL followed by /terms.html in its place.
        write("api/coupon/detail/c1.json", """{"feed":{"id":"c1","title":"Detail 1","updated":"2026-12-01T09:00:00Z","countdown":90061,"link":[{"href":"{{API}}/terms.html","title":"Terms"}]}}""")
        val fragment = couponTab()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.coupon_list)
        // Waits until the second row has been laid out, which means the feed has been fetched and
        // bound.
        waitWithClock{ list.getChildAt(1) }
        fun text(row: Int, id: Int) = list.getChildAt(row).findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Coupon 0", "Coupon 1"), listOf(text(0, R.id.coupon_title), text(1, R.id.coupon_title)))
        assertEquals(listOf("1 days left", "10 days left"), listOf(text(0, R.id.coupon_countdown), text(1, R.id.coupon_countdown)))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.coupon_empty).visibility)
        // Clicking row 1 replaces the list in the same container with the detail for c1, loaded
        // from the detail file written above.
        list.getChildAt(1).performClick()
        looper.idle()
        val detail = fragment.parentFragmentManager.findFragmentById(R.id.container) as YLCouponDetailFragment
        val link = waitWithClock{ detail.view?.findViewById<android.view.ViewGroup>(R.id.coupon_detail_links)?.getChildAt(0) as Button? }
        assertEquals("Detail 1", detail.requireView().findViewById<TextView>(R.id.coupon_detail_title).text)
        assertEquals("1 days left", detail.requireView().findViewById<TextView>(R.id.coupon_detail_countdown).text)
        link.performClick()
        // The link button starts an activity whose data is the resolved link URL.
        assertEquals("${server.url()}/terms.html", shadowOf(detail.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun anEmptyFeedShowsTheEmptyView() {
        write("api/tab/coupon/1.json", feed())
        val view = couponTab().requireView()
        // Passes only once the empty view becomes visible.
        waitWithClock{ view.findViewById<View>(R.id.coupon_empty).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun theCountdownShowsDaysThenHoursAndUsesTheCouponAfterZero() {
        val clock = TestScheduler()
        // The countdown ticks on the main-thread scheduler, which is now a TestScheduler, so time
        // moves only when the test moves it.
        RxAndroidPlugins.setMainThreadSchedulerHandler { clock }
        // 86401 seconds is one day plus one second; 1 second is just above zero.
        val vm = viewModel(86401, 1)
        fun shown(i: Int) = vm.cells.value!![i].let { it.expirationTimeString.value to it.viewStyle.expirationDateColor.value }
        val long = app.getColor(R.color.coupon_countdown_long)
        val short = app.getColor(R.color.coupon_countdown_short)
        // Runs what is due at time zero, giving the first display of both cells.
        clock.triggerActions()
        assertEquals(listOf("1 days left" to long, "00:00:01 left" to short), listOf(shown(0), shown(1)))
        // After two seconds the first coupon has 86399 seconds left, under a day, so it switches
        // to the hh:mm:ss form and the short colour; the second has passed zero and shows "Used".
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(listOf("23:59:59 left" to short, "Used" to short), listOf(shown(0), shown(1)))
        // Reaching zero also stores the coupon as used in YLCouponManager.
        assertTrue(YLCouponManager.getInstance(app).also { it.clear() }.getCoupon("c1").isUsed)
    }

    @Test
    fun aFavouriteIsStoredAndGoesBackWhenTheStoreFails() {
        // A countdown of 0 gives a single cell with id c0.
        val vm = viewModel(0)
        vm.onFavoriteClick(vm.cell)
        looper.idle()
        assertEquals(true, vm.cell.isFavorite.value)
        assertEquals(listOf("event c0"), events)
        // Removes the stored row for c0, so the next favourite change cannot be written.
        YLCouponRepository(app).deletesLocalCoupon(listOf("c0")).blockingAwait()
        vm.onFavoriteClick(vm.cell)
        looper.idle()
        // The failed change is rolled back, leaving the cell a favourite, and the callback reports
        // showFavoriteErrorMessage.
        assertEquals(true, vm.cell.isFavorite.value)
        assertEquals("favorite error", events.last())
    }

    @Test
    fun aDetailFavouriteThatCannotBeStoredAgainGoesBackWithNoUnhandledError() {
        val errors = mutableListOf<Throwable>()
        // Collects any error that reaches the global RxJava handler, so the last assertion can
        // check that none did.
        RxJavaPlugins.setErrorHandler { errors += it }
        val vm = YLCouponDetailViewModel(app).apply {
            action = object : YLCouponDetailViewModel.Action {
                override fun switchFavorite(isFavorite: Boolean) { events += "favorite $isFavorite" }
                override fun showFavoriteErrorMessage() { events += "favorite error" }
                override fun showErrorSnackbar() { events += "error" }
            }
        }
        vm.setJson(YLGsonUtil.gson().fromJson("""{"feed":{"id":"d0","title":"Detail","updated":"2026-12-01T09:00:00Z"}}""", YLCouponDetailJSON::class.java))
        looper.idle()
        // As in the list test, the stored row is deleted before the click so that saving the
        // favourite fails.
        YLCouponRepository(app).deletesLocalCoupon(listOf("d0")).blockingAwait()
        vm.onFavoriteClick()
        looper.idle()
        // Expects exactly one switchFavorite(false) call followed by the error message, in that
        // order.
        assertEquals(listOf("favorite false", "favorite error"), events)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aUsedCouponDeletedLocallyLeavesTheStore() {
        val vm = viewModel(0)
        // useCoupon stores c0 as used, which is checked through the manager below.
        vm.useCoupon(vm.cell)
        looper.idle()
        val manager = YLCouponManager.getInstance(app)
        assertTrue(manager.also { it.clear() }.getCoupon("c0").isUsed)
        YLCouponRepository(app).deletesLocalCoupon(listOf("c0")).blockingAwait()
        // After the local delete the manager no longer reports c0 as used.
        assertEquals(false, manager.getCoupon("c0").isUsed)
        vm.useCoupon(vm.cell)
        looper.idle()
        // Using the coupon again with its row gone ends in showErrorSnackbar.
        assertEquals("error", events.last())
    }
}
