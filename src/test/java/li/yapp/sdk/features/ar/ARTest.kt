/*
 * Runs the AR tab end to end against the stub server. The tab bar holds one AR tab, the main
 * activity is built, and the test polls for up to 10 s, idling the looper every 20 ms, until the
 * AR fragment's session has a config. Session.imageInView is set to name the image the camera
 * sees. Each check then idles 100 ms and reads whether each of the two renderers' players is
 * playing. Everything set globally is undone in finally.
 */
package li.yapp.sdk.features.ar

import android.os.Looper
import android.widget.TextView
import com.google.ar.core.Session
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ARTest {
    @Test
    fun theSessionLooksForTheServersImagesWhoseClipsPlayWhileInViewUntilLeaving() {
        val server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        try {
            (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(
                """{"feed":{"entry":[{"title":"AR","link":[{"href":"${server.url()}/api/tab/ar/1"}]}]}}""", YLTabbarJSON::class.java))
            val main = Robolectric.buildActivity(YLMainActivity::class.java).setup()
            val deadline = System.currentTimeMillis() + 10000
            lateinit var ar: YLARCoreAugmentedImageFragment
            do {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                // Looks one level into each top fragment's children; single() throws unless
                // exactly one AR fragment is there.
                ar = main.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<YLARCoreAugmentedImageFragment>().single()
            } while (ar.session?.config == null && System.currentTimeMillis() < deadline)
            // The augmented image database must hold both images the server describes.
            assertEquals(2, ar.session!!.config!!.getAugmentedImageDatabase()!!.numImages)
            val playing = { see: String? ->
                Session.imageInView = see
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                (0..1).map { ar.renderers[it]?.player?.isPlaying }
            }
            // Seeing Red starts renderer 0. Renderer 1 does not exist yet, so its entry is null,
            // and the fragment's text view names the image.
            assertEquals(listOf(true, null), playing("Red"))
            assertEquals("Red", (ar.requireView() as TextView).text)
            // Switching to Blue pauses Red's player and starts a second renderer.
            assertEquals(listOf(false, true), playing("Blue"))
            // With nothing in view, both players pause.
            assertEquals(listOf(false, false), playing(null))
            val renderers = ar.renderers.values.toList()
            assertEquals(server.url() + "/media/ar-red.mp4", renderers[0].player.mediaUri)
            // Destroying the activity must clear every player's media URI.
            main.pause().stop().destroy()
            assertEquals(listOf(null, null), renderers.map { it.player.mediaUri })
        } finally {
            Session.imageInView = null
            server.stop()
            System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        }
    }
}
