/*
 * Drives the first-launch path end to end under Robolectric against a stub API server: the splash
 * activity must start the welcome activity, whose web fragment steps through two served pages
 * before the main activity is started. setUp points the app's API endpoint system property at the
 * server, and tearDown stops the server and clears the property, so no later test inherits this
 * address.
 */
package li.yapp.sdk.features.introduction

import android.content.Intent
import android.os.Looper
import android.widget.Button
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeWebFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.waitFor
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The stub server serves the data/example directory, and every URL asserted below is built
        // from its url().
        server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }


    @Test
    fun aFirstLaunchShowsTheWelcomePagesThenTheMainScreenAndALaterOneGoesStraightThere() {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
        // Robolectric records started activities without launching them, so each following screen
        // is built by hand from the captured intent.
        val next: Intent = waitFor { shadowOf(splash).nextStartedActivity }!!
        assertEquals(YLWelcomeActivity::class.java.name, next.component?.className)
        val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, next).setup().get()
        // The fragment may be attached after setup returns, so the lookup is polled rather than
        // read once.
        val fragment = waitFor { welcome.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLWelcomeWebFragment }!!
        val webView = shadowOf(fragment.requireView().findViewById<android.webkit.WebView>(R.id.welcome_web_view))
        assertEquals(server.url() + "/web/welcome1.html", webView.lastLoadedUrl)
        val button = fragment.requireView().findViewById<Button>(R.id.welcome_web_next)
        button.performClick()
        assertEquals(server.url() + "/web/welcome2.html", webView.lastLoadedUrl)
        button.performClick()
        // The start of the main activity is posted to the main looper, so the queue is drained
        // before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(YLMainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        val app = welcome.application as YLApplication
        // The later-launch part is checked through the use case: once both pages are done,
        // hasWelcome must be false for the tab bar's feed link.
        assertFalse(WelcomeUseCase().hasWelcome(app, app.tabbarJson!!.feed.link))
    }
}
