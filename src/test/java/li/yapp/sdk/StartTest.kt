/*
 * Unit-tests the app's start path and main screen under Robolectric. On the splash side it covers
 * how the consumer reacts to a tab bar, to null and to an error, and what an unreachable server
 * shows. On the main screen it covers tabs, More entries, navigation-bar entries, deep links and
 * snackbars. Tests feed a tab bar built as JSON by tabbar(), which main() stores on the
 * application first. The endpoint property and the deep-link allow list are global, so both are
 * reset after every test.
 */
package li.yapp.sdk

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.listeners2.TabbarDeepLinkConsumer
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLRootFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * Builds a tab bar from (title, kind) pairs. A plain kind such as photo is the path itself.
     * "more" adds the tabbar?more category, and "right coupon" adds navigationbar?right with path
     * coupon, linking to <api>/api/tab/coupon/1 with icon coupon.png. extra is pasted into feed
     * after the entry array, so it must begin with a comma.
     */
    private fun tabbar(tabs: List<Pair<String, String>> = listOf("Home" to "photo", "Coupons" to "coupon", "Info" to "photo"), extra: String = ""): YLTabbarJSON {
        val api = YLAPIUtil.endpoint(app).url
        val entries = tabs.joinToString(",") { (title, kind) ->
            // "more" goes behind More; "right <kind>" is a navigation-bar entry
            val flag = mapOf("more" to "tabbar?more", "right" to "navigationbar?right")[kind.substringBefore(' ')]
            val category = flag?.let { ""","category":[{"_scheme":"$it","_term":"1"}]""" } ?: ""
            // With no space, substringAfter returns the whole kind, so "more" becomes its own path
            // too.
            val path = kind.substringAfter(' ')
            """{"title":"$title","link":[{"href":"$api/api/tab/$path/1"}],"content":{"_src":"$path.png"}$category}"""
        }
        return YLGsonUtil.gson().fromJson("""{"feed":{"entry":[$entries]$extra}}""", YLTabbarJSON::class.java)
    }

    private fun main(json: YLTabbarJSON): YLMainActivity {
        // Stored before the activity is built, so its setup reads this tab bar.
        app.setTabbarJson(json)
        return Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
    }

    private fun YLMainActivity.tab(index: Int) = findViewById<ViewGroup>(R.id.tabbar).getChildAt(index)

    /**
     * The screen fragment in content holds the visible page in its child container; a missing
     * screen fragment throws here.
     */
    private fun FragmentActivity.content() = supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)

    private fun splash() = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()

    @After
    fun tearDown() {
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        YLRouter.setDeepLinkAllowUrlList(null)
    }

    @Test
    fun tabbarResultStoresItAndOpensTheMainScreen() {
        val activity = splash()
        val json = tabbar()
        // The consumer must store the tab bar, start the main screen and finish the splash.
        SplashActivityConsumer(activity, 0).accept(json)
        assertEquals(json, app.tabbarJson)
        assertEquals(YLMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun welcomePagesComeFirstThenSignInWhenTheAppAsksForIt() {
        // Feeds a fresh splash a tab bar with the given feed extra, and returns the class of the
        // screen it starts.
        fun next(extra: String) = splash().also { SplashActivityConsumer(it, 0).accept(tabbar(extra = extra)) }
            .let { shadowOf(it).nextStartedActivity.component?.className }
        assertEquals(YLWelcomeActivity::class.java.name, next(""","link":[{"rel":"welcome","href":"w"}]"""))
        assertEquals(YLAuthActivity::class.java.name, next(""","category":[{"_scheme":"login-required","_term":"1"}]"""))
    }

    @Test
    fun nullTabbarClearsTheActivationCodeAndFinishes() {
        val activity = splash()
        YLActivationCodeManager.getInstance(app).activationCode = "C1"
        // A null tab bar must wipe the code set just above and end the splash.
        SplashActivityConsumer(activity, 0).accept(null)
        assertNull(YLActivationCodeManager.getInstance(app).activationCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun activationErrorToastsNoDataFound() {
        SplashActivityConsumer(splash(), 1).accept(Throwable("invalid"))
        assertEquals(app.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unreachableServerToastsTheConnectionErrorAndTheSplashStays() {
        // Takes a free port and closes it at once, so the endpoint names a local port with nothing
        // listening.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, "http://localhost:$port")
        val activity = splash()
        val message = app.getString(R.string.boot_connection_error_message)
        // The failure is reported off the main thread. The loop idles the main looper every 20 ms,
        // for up to 10 s, until the toast appears.
        val deadline = System.currentTimeMillis() + 10000
        while (ShadowToast.getTextOfLatestToast() != message && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun mainScreenShowsTheTabsAndATapSwitchesTheContent() {
        // The default tab bar has Home and Info as photo tabs and Coupons as a coupon tab, so the
        // first page shown is a photo page.
        val activity = main(tabbar())
        val titles = (0..2).map { activity.tab(it).findViewById<TextView>(R.id.tab_title).text.toString() }
        assertEquals(listOf("Home", "Coupons", "Info"), titles)
        assertTrue(activity.content() is YLPhotoFragment)
        activity.tab(1).findViewById<View>(R.id.tab_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.content() is YLCouponFragment)
        assertTrue(activity.tab(1).findViewById<View>(R.id.tab_icon).isSelected)
    }

    @Test
    fun moreFlaggedEntriesGoBehindTheMoreTab() {
        // Extra is flagged for More, and the feed's more object supplies the title of the tab that
        // gathers such entries.
        val activity = main(tabbar(listOf("Home" to "photo", "Extra" to "more"), ""","more":{"title":"More","content":{"_src":""}}"""))
        assertEquals(listOf("Home", "More"), activity.tabBar.tabItems.map { it.title })
        activity.tab(1).findViewById<View>(R.id.tab_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The More tab shows its list directly in content, not in the nested container that
        // content() reads.
        val more = activity.supportFragmentManager.findFragmentById(R.id.content) as YLMoreFragment
        assertEquals(listOf("Extra"), more.adapter!!.entries.map { it.title })
    }

    @Test
    fun aNavigationBarEntryOpensItsScreenWithoutTheBar() {
        // The right-flagged Coupons entry is left out of the tabs and shows up as the second
        // navigation-bar child.
        val activity = main(tabbar(listOf("Home" to "photo", "Info" to "photo", "Coupons" to "right coupon")))
        assertEquals(listOf("Home", "Info"), activity.tabBar.tabItems.map { it.title })
        val button = (activity.findViewById<ViewGroup>(R.id.navigation_bar)).getChildAt(1) as TextView
        assertEquals("Coupons", button.text)
        button.performClick()
        // The started intent is built into its screen by hand. That screen must hide its own
        // navigation bar and show the coupon page.
        val screen = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.navigation_bar).visibility)
        assertTrue(screen.content() is YLCouponFragment)
    }

    @Test
    fun anAppSchemeLinkOpensItsScreenUnlessTheAllowListRefusesIt() {
        // The tab bar is set after the controller is built but before setup, so the activity has
        // it when it handles the link.
        fun open(link: String) = Robolectric.buildActivity(YLMainActivity::class.java, Intent(app, YLMainActivity::class.java).setData(Uri.parse(link)))
            .also { app.setTabbarJson(tabbar()) }.setup().get().supportFragmentManager.findFragmentById(R.id.content)
        val coupons = open("ylapp://app/tab/coupon/1") as YLCouponFragment
        assertEquals(YLAPIUtil.endpoint(app).url + "/api/tab/coupon/1", coupons.tabbarLink.href)
        YLRouter.setDeepLinkAllowUrlList(listOf("ylapp://app/tab/photo/"))
        // Once only photo links are allowed, the coupon link is refused and the root fragment
        // shows instead.
        assertTrue(open("ylapp://app/tab/coupon/1") is YLRootFragment)
    }

    @Test
    fun aSingleTabOrNoneHidesTheBar() {
        assertEquals(View.GONE, main(tabbar(listOf("Home" to "photo"))).findViewById<View>(R.id.tabbar).visibility)
        assertEquals(View.GONE, main(tabbar(listOf("Coupons" to "right coupon"))).findViewById<View>(R.id.tabbar).visibility)
    }

    @Test
    fun aChangedTabbarOffersARestart() {
        val activity = main(tabbar())
        // The new tab bar's allow-list setting applies at once, and the snackbar's action restarts
        // from the splash.
        TabbarDeepLinkConsumer(activity).accept(tabbar(extra = ""","setting":{"deepLinkAllowList":["https://a.example/"]}"""))
        assertEquals(listOf("https://a.example/"), YLRouter.deepLinkAllowUrlList)
        activity.snackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(YLSplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * A bare fragment whose reloadData only counts calls, so snackbar retries can be counted.
     */
    class CountingFragment : YLBaseFragment() {
        var reloads = 0
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?) = android.widget.FrameLayout(inflater.context)
        override fun reloadData() {
            reloads++
        }
    }

    @Test
    fun bothSnackbarsRetryByReloading() {
        val fragment = CountingFragment()
        val activity = main(tabbar())
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        // findViewById returns the first match from the window root, which is why the test waits
        // for an earlier snackbar to leave.
        fun find(id: Int) = activity.window.decorView.findViewById<TextView>(id)
        fragment.showReloadDataErrorSnackbar()
        looper.idleFor(Duration.ofSeconds(1)) // lets a snackbar left by an earlier test animate out first
        assertEquals(app.getString(R.string.reload_data_error_message), find(com.google.android.material.R.id.snackbar_text).text.toString())
        find(com.google.android.material.R.id.snackbar_action).performClick()
        looper.idleFor(Duration.ofSeconds(1))
        fragment.showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.network_warning_message), find(com.google.android.material.R.id.snackbar_text).text.toString())
        find(com.google.android.material.R.id.snackbar_action).performClick()
        // Each of the two snackbar actions, reload-data error and network warning, must reload
        // once.
        assertEquals(2, fragment.reloads)
    }
}
