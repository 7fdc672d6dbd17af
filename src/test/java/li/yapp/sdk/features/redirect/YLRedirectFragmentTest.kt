/*
 * Checks how the redirect tab reacts to the stub server's answer: with a redirect it lands on the
 * scroll menu screen, and without one it stays put and shows the reload error message. Each test
 * writes redirects.json into a fresh temporary folder and serves that folder, so only
 * /api/tab/redirect/1 has a redirect entry. openTab installs a one-entry tab bar, builds the main
 * activity and polls until the given condition holds or 10 s pass.
 */
package li.yapp.sdk.features.redirect

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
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
class YLRedirectFragmentTest {
    /**
     * A new temporary folder per test keeps each server's files separate.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    @Before
    fun setUp() {
        // Only redirect/1 is mapped, so the request for redirect/2 gets an answer without a
        // redirect.
        File(dir.root, "redirects.json").writeText("""{"/api/tab/redirect/1":"{{API}}/api/tab/scrollmenu/1"}""")
        server = StubServer.start(dir.root.toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Returns after the deadline even if until never held, so callers assert the condition again.
     */
    private fun openTab(href: String, until: (YLMainActivity) -> Boolean): YLMainActivity {
        val json = """{"feed":{"entry":[{"title":"Go","link":[{"href":"${server.url()}$href"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(json, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private fun YLMainActivity.content() =
        supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)

    /**
     * Depth-first search for a TextView whose text equals text exactly, descending through every
     * ViewGroup.
     */
    private fun View.shows(text: String): Boolean =
        this is TextView && this.text.toString() == text || this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }

    @Test
    fun theRedirectTabLandsOnTheLocationsScreen() {
        val activity = openTab("/api/tab/redirect/1") { it.content() is YLScrollMenuFragment }
        assertTrue(activity.content() is YLScrollMenuFragment)
        // The scroll menu must be told it was opened through a redirect.
        assertTrue(activity.content()!!.arguments!!.getBoolean("BUNDLE_KEY_IS_FROM_REDIRECT"))
    }

    @Test
    fun anAnswerWithoutARedirectShowsTheErrorSnackbar() {
        val message = app.getString(R.string.reload_data_error_message)
        val activity = openTab("/api/tab/redirect/2") { it.window.decorView.shows(message) }
        assertTrue(activity.window.decorView.shows(message))
        // Without a redirect, the tab keeps the redirect fragment in place behind the error
        // message.
        assertTrue(activity.content() is li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment)
    }
}
