/*
 * Tests YLMypageFragment's two-page screen, YLMypageTwoViewFragment, which holds a front and a
 * back YLMyWebviewFragment. The first test starts YLMainActivity with a tab bar naming a mypage
 * tab served by StubServer. It checks that the front page loads and that a reload draws a blurred
 * background. The second test feeds a two-entry YLMypageJSON through PageDataConsumer, follows a
 * transition link through the front page's client, and runs the flip animation by hand.
 */
package li.yapp.sdk.fragment.webview

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.animation.Transformation
import androidx.appcompat.app.AppCompatActivity
import app.subscribers.PageDataConsumer
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLMypageJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.waitFor
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YLMypageFragmentTest {
    @Test
    fun theMypageTabShowsItsFrontPage() {
        val server = StubServer.start(Paths.get("data/example"), 0)
        // Set before the activity starts, so its tab and page requests go to this server.
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        // The finally block stops the server and clears the property even when an assertion fails.
        try {
            val json = """{"feed":{"entry":[{"title":"Mypage","link":[{"href":"${server.url()}/api/tab/mypage/1"}]}]}}"""
            (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(json, YLTabbarJSON::class.java))
            val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
            // The two-page fragment is looked up inside the child fragments of the fragment at
            // R.id.content.
            val two = waitFor { activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager
                .findFragmentById(R.id.content_fragment) as? YLMypageFragment.YLMypageTwoViewFragment }!!
            val front = waitFor { two.firstFragment?.webView?.let { shadowOf(it).lastLoadedUrl } }
            assertEquals(server.url() + "/web/front.html", front)
            // Loaded again on the laid-out screen, the example feed's blur style 1 draws the screen's blurred capture, tinted grey, behind the pages
            two.reloadData()
            val blurred = (waitFor { two.binding!!.mypageBackgroundImage.drawable } as BitmapDrawable).bitmap
            // Samples the centre pixel, which must be opaque with a red channel within 8 of 0xC3.
            val middle = blurred.getPixel(blurred.width / 2, blurred.height / 2)
            assertEquals(255, Color.alpha(middle))
            assertEquals(0xC3.toFloat(), Color.red(middle).toFloat(), 8f)
            // The background container must be visible as well, not just have its image set.
            assertEquals(View.VISIBLE, two.binding!!.mypageBackground.visibility)
        } finally {
            server.stop()
            System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        }
    }

    @Test
    fun transitionLinkLoadsTheBackPageAndFlipsToIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The url argument is not served in this test; the page data is handed in directly through
        // PageDataConsumer below.
        val two = YLMypageFragment.YLMypageTwoViewFragment().apply { arguments = android.os.Bundle().apply { putString("url", "http://localhost:1/api/tab/mypage/1") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, two).commitNow()
        val json = YLGsonUtil.gson().fromJson("""{"feed":{"entry":[{"content":{"_src":"http://a/front"}},{"content":{"_src":"http://a/back"}}]}}""", YLMypageJSON::class.java)
        // After this call, the first entry's _src is loaded in the front page, while the back page
        // holds the second entry's _src without loading it.
        PageDataConsumer(two, true).accept(json)
        // Idles the main looper so posted loads run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val front = two.firstFragment!!
        val back = two.secondFragment!!
        assertEquals("http://a/front", shadowOf(front.webView).lastLoadedUrl)
        // The back page must not load yet, since shouldLoadUrl is false until a transition asks
        // for it.
        assertFalse(back.shouldLoadUrl)
        val client = shadowOf(front.webView).webViewClient as YLMypageFragment.YLMyWebviewFragment.MyWebViewClient
        // An ordinary link is not intercepted, so the WebView loads it itself.
        assertFalse(client.overrideUrlLoading(activity, front.webView!!, Uri.parse("http://a/next")))
        // A path under /api/transition/ is handled by the client: the call returns true, loads the
        // back page and sets an animation on the two-page view.
        assertTrue(client.overrideUrlLoading(activity, front.webView!!, Uri.parse("https://x.platform.example/api/transition/flipfromleft")))
        assertEquals("http://a/back", shadowOf(back.webView).lastLoadedUrl)
        // The animation is initialized and advanced by hand here.
        val flip = two.requireView().animation
        flip.initialize(100, 100, 100, 100)
        flip.startTime = 0
        // Advances the animation to 600 ms after its start. By then the first container must be
        // hidden and the second one shown.
        flip.getTransformation(600, Transformation())
        assertEquals(View.GONE, two.binding!!.viewContainer1.visibility)
        assertEquals(View.VISIBLE, two.binding!!.viewContainer2.visibility)
    }
}
