package li.yapp.sdk

import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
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

    private fun tabbar(): YLTabbarJSON {
        val api = YLAPIUtil.endpoint(app).url
        val entries = listOf("Home" to "photo", "Coupons" to "coupon", "Info" to "photo").joinToString(",") { (title, kind) ->
            """{"title":"$title","link":[{"href":"$api/api/tab/$kind/1"}],"content":{"_src":"$kind.png"}}"""
        }
        return YLGsonUtil.gson().fromJson("""{"feed":{"entry":[$entries]}}""", YLTabbarJSON::class.java)
    }

    private fun splash() = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()

    @After
    fun tearDown() {
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    @Test
    fun tabbarResultStoresItAndOpensTheMainScreen() {
        val activity = splash()
        val json = tabbar()
        SplashActivityConsumer(activity, 0).accept(json)
        assertEquals(json, app.tabbarJson)
        assertEquals(YLMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nullTabbarClearsTheActivationCodeAndFinishes() {
        val activity = splash()
        YLActivationCodeManager.getInstance(app).activationCode = "C1"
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
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, "http://localhost:$port")
        val activity = splash()
        val message = app.getString(R.string.boot_connection_error_message)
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
        app.setTabbarJson(tabbar())
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        val titles = activity.tabBar.tabItems.indices.map {
            activity.findViewById<android.view.ViewGroup>(R.id.tabbar).getChildAt(it).findViewById<TextView>(R.id.tab_title).text.toString()
        }
        assertEquals(listOf("Home", "Coupons", "Info"), titles)
        fun content() = activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)
        assertTrue(content() is YLPhotoFragment)
        activity.findViewById<android.view.ViewGroup>(R.id.tabbar).getChildAt(1).findViewById<android.view.View>(R.id.tab_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(content() is YLCouponFragment)
        assertTrue(activity.findViewById<android.view.ViewGroup>(R.id.tabbar).getChildAt(1).findViewById<android.view.View>(R.id.tab_icon).isSelected)
    }
}
