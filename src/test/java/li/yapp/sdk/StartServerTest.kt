package li.yapp.sdk

import android.content.Intent
import android.os.Looper
import java.io.File
import li.yapp.sdk.util.YLAPIUtil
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
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StartServerTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        val tabs = listOf("Home" to "photo", "Coupons" to "coupon", "Info" to "photo").joinToString(",") { (title, kind) ->
            """{"title":"$title","link":[{"href":"{{API}}/api/tab/$kind/1"}]}"""
        }
        File(dir.root, "api").mkdirs()
        File(dir.root, "api/tabbar.json").writeText("""{"feed":{"entry":[$tabs]}}""")
        File(dir.root, "api/bootstrap.json").writeText("{}")
        server = StubServer.start(dir.root.toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    @Test
    fun theLauncherOpensTheMainScreenWithThreeTabs() {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 10000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(YLMainActivity::class.java.name, next!!.component?.className)
        assertTrue(server.log().contains("GET /api/tabbar"))
        val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
        assertEquals(listOf("Home", "Coupons", "Info"), main.tabBar.tabItems.map { it.title })
    }
}
