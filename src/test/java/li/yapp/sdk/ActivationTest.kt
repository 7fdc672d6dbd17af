/*
 * Drives the splash screen with an activation link against a stub server serving data/example. It
 * checks what a known and an unknown code leave behind: the started screen, the stored tab bar and
 * code, toasts, and the requests the server logged. Setup points the API endpoint property at the
 * server and teardown clears it, so no later test inherits that address.
 */
package li.yapp.sdk

import android.content.Intent
import android.net.Uri
import java.nio.file.Paths
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication() as YLApplication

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
     * Opens the splash screen as if the activation link carrying this code had been followed, and
     * runs it through setup.
     */
    private fun launch(code: String) = Robolectric.buildActivity(YLSplashActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("ylapp://activate?activation_code=$code"))).setup().get()

    @Test
    fun anActivationLinkRegistersTheDeviceAndItsPushTokenAndOpensTheAppOfItsCode() {
        val splash = launch("DEMO")
        // The next screen is started only after the server has answered, so the test waits for it
        // rather than reading it once.
        val next = waitFor { shadowOf(splash).nextStartedActivity }!!
        assertEquals(YLMainActivity::class.java.name, next.component?.className)
        assertEquals("Demo", app.tabbarJson!!.feed.title)
        assertEquals("DEMO", YLActivationCodeManager.getInstance(app).activationCode)
        // The device id must be the first request. The push registration comes later, so it is
        // waited for as well.
        assertEquals("GET /api/device/id", server.log().first())
        assertNotNull(waitFor { server.log().firstOrNull { it.startsWith("GET /api/device/register?") } })
    }

    @Test
    fun anUnknownCodeShowsNoDataFoundAndKeepsTheStoredCode() {
        val splash = launch("NOPE")
        assertEquals(app.getString(R.string.no_data_found), waitFor { ShadowToast.getTextOfLatestToast() })
        assertNull(shadowOf(splash).nextStartedActivity)
        assertNull(YLActivationCodeManager.getInstance(app).activationCode)
    }
}
