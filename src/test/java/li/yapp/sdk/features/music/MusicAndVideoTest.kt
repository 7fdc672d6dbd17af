/*
 * Checks the music and video tabs of the main activity against a stub server, with each tab built
 * from a tab bar JSON that tab() installs on the application. The IO scheduler is swapped for a
 * trampoline so network work runs on the calling thread, and the main looper's clock is moved by
 * hand through idle() to drive animations, playback progress and long-press seeking. The music
 * test reads the player through YLMusicService.callback, which is shared static state, while the
 * video test follows the intents that taps record. tearDown resets the RxJava plugins so the
 * scheduler swap never leaks into later tests.
 */
package li.yapp.sdk.features.music

import li.yapp.sdk.waitWithClock
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class MusicAndVideoTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use fetches the shadow of the current main looper rather than keeping one.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // With the trampoline, IO-scheduled work runs synchronously where it is subscribed, so
        // data is usually in place once the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    /**
     * Advances the paused main looper's clock by ms milliseconds, running every task and frame due
     * in that span.
     */
    private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    /**
     * Installs a two-entry tab bar whose entries both point at /api/tab/<kind>/1 before
     * YLMainActivity is built, then returns the fragment in the container nested inside the
     * content fragment, for example a YLMusicFragment for "music".
     */
    private fun tab(kind: String): Fragment {
        val entry = """{"title":"T","link":[{"href":"${server.url()}/api/tab/$kind/1"}]}"""
        val tabbar = """{"feed":{"entry":[$entry,$entry]}}"""
        (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * Every row must be a TextView; any other row type makes the cast throw.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun theMusicTabPlaysATrackFromTheMiniPlayerAndALongPressSeeksBySecondsUntilRelease() {
        val music = tab("music") as YLMusicFragment
        val list = waitWithClock{ music.view?.findViewById<RecyclerView>(R.id.music_list)?.takeIf { it.childCount == 3 } }
        assertEquals(listOf("Sunrise", "Coffee", "Commute"), list.texts())
        // The mini player's appearance slides the tab bar back into place (a frame each time the clock moves)
        ShadowChoreographer.setPaused(true)
        list.getChildAt(1).performClick()
        val tabbar = music.requireActivity().findViewById<View>(R.id.tabbar)
        idle(100)
        // With the choreographer paused, 100 ms passes without a frame, so the tab bar is still
        // offset; after unpausing, 500 ms lets it settle at 0.
        assertTrue(tabbar.translationY > 0)
        ShadowChoreographer.setPaused(false)
        idle(500)
        assertEquals(0f, tabbar.translationY)
        // The player lives in static state on the music service, so it stays reachable after the
        // tab's views change.
        val player = YLMusicService.callback.player!!
        assertTrue(player.isPlaying && player.mediaUri!!.endsWith("/media/coffee.mp3") && player.volume == 1f)
        val bar = music.childFragment!!.binding!!
        assertEquals(View.VISIBLE to "Coffee", bar.playerBar!!.visibility to bar.playerTitle!!.text)
        // Two seconds of clock time let playback progress reach the mini player's seek bar.
        idle(2000)
        assertTrue(bar.playerBarSeekBar!!.progress > 0)
        bar.playerBarButtonImage!!.performClick()
        idle(10)
        // The binding is read again because opening the full player changes what the child
        // fragment holds.
        val full = music.childFragment!!.binding!!
        assertEquals("Coffee", full.playerTitle!!.text)
        full.playerPlayButton!!.performClick()
        idle(500)
        // After the 500 ms idle the track must be paused with its volume down to 0.
        assertTrue(!player.isPlaying && player.volume == 0f)
        // Measures how far a long press moves the position between press and release; the extra
        // second afterwards must leave it unchanged, proving seeking stops at ACTION_UP.
        fun longPress(button: View, ms: Long): Long {
            val before = player.currentPosition
            button.performLongClick()
            idle(ms)
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            val moved = player.currentPosition - before
            idle(1000)
            assertEquals(before + moved, player.currentPosition)
            return moved
        }
        val forward = longPress(full.playerSkipButton!!, 1000)
        val back = longPress(full.playerPrevButton!!, 500)
        // Seeking moves in whole seconds: holding skip for 1000 ms must give a positive multiple
        // of 1000, and holding previous for 500 ms a negative one.
        assertTrue(forward > 0 && forward % 1000 == 0L && back < 0 && back % 1000 == 0L)
    }

    @Test
    fun theVideoTabSwitchesStylesOpensAVideoInThePlayerAndAYouTubeLinkInItsIntent() {
        val video = tab("video") as YLVideoFragment
        val view = video.requireView()
        val list = waitWithClock{ view.findViewById<RecyclerView>(R.id.video_list).takeIf { it.childCount == 3 } }
        assertEquals(listOf("Welcome clip", "Behind the scenes", "On YouTube"), list.texts())
        val label = view.findViewById<TextView>(R.id.label)
        assertEquals("Our videos", label.text)
        view.findViewById<View>(R.id.content_tab_button2).performClick()
        // The second style button switches the list to a grid with two columns.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        waitWithClock{ list.getChildAt(0) }.performClick()
        val started = shadowOf(video.requireActivity())
        val intent = waitWithClock{ started.nextStartedActivity }
        // Tapping the first cell both starts YLVideoActivity and puts that video's title in the
        // label.
        assertEquals(YLVideoActivity::class.java.name to "Welcome clip", intent.component!!.className to label.text)
        view.findViewById<View>(R.id.btn).performClick()
        // The btn view returns the label to the tab title and hides itself.
        assertEquals("Our videos" to View.GONE, label.text to view.findViewById<View>(R.id.btn).visibility)
        // The player activity is built from the recorded intent, as Robolectric does not start it.
        val activity = Robolectric.buildActivity(YLVideoActivity::class.java, intent).setup().get()
        assertTrue(activity.player.isPlaying && activity.player.mediaUri!!.endsWith("/media/welcome.mp4"))
        list.getChildAt(2).performClick()
        val youtube = waitWithClock{ started.nextStartedActivity }
        // The third cell is a YouTube link, so it starts an ACTION_VIEW intent with a vnd.youtube
        // URI and the id also passed as the VIDEO_ID extra.
        assertEquals(listOf(Intent.ACTION_VIEW, "vnd.youtube:exampleid01", "exampleid01"), listOf(youtube.action, youtube.dataString, youtube.getStringExtra("VIDEO_ID")))
    }
}
