/*
 * Logs in through the auth screen against a stub server serving data/login and checks the point
 * card tab shows the member's points. The server starts and the endpoint property is set when the
 * test instance is built, before the splash activity runs. waitFor polls the main looper every 20
 * ms for a non-null value and fails after 30 s, carrying each step from splash to auth to main
 * activity.
 */
package li.yapp.sdk.features.point2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PointCardTest {
    private val server = StubServer.start(Paths.get("data/login"), 0).also { System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, it.url()) }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Returns the first non-null result; past the deadline check throws IllegalStateException
     * instead of returning null.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    @Test
    fun thePointCardTabShowsTheMembersPointsAfterLogin() {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
        // Without a session, the splash activity's next screen is the auth activity, built here
        // from the recorded intent.
        val auth = Robolectric.buildActivity(YLAuthActivity::class.java, waitFor { shadowOf(splash).nextStartedActivity }).setup().get()
        val binding = (auth.supportFragmentManager.findFragmentById(R.id.auth_content) as YLAuthFragment).binding!!
        binding.idInput.setText("member1")
        binding.passwordInput.setText("secret")
        binding.loginButton.performClick()
        val next: Intent = waitFor { shadowOf(auth).nextStartedActivity }
        val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
        // The point card fragment sits two child-manager levels under the main activity's
        // fragments; empty text counts as not loaded yet, so polling continues until the points
        // arrive.
        val points = waitFor {
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<YLPointCardContentFragment>().firstOrNull()?.view?.findViewById<TextView>(R.id.point_card_points)?.text?.toString()?.ifEmpty { null }
        }
        assertEquals("120 pt", points)
    }
}
