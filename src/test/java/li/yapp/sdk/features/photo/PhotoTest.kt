/*
 * Walks the photo tab from album to grid to full-screen asset viewer and checks the viewer's
 * overlay toggle and share menu. The stub server is started when each test instance is built and
 * stopped in tearDown, while the API endpoint property is set only when openAsset runs. await
 * polls the main looper until a fragment of the wanted type, nested one level under the main
 * activity's fragments, passes a readiness check, which is how each asynchronous screen change is
 * waited on.
 */
package li.yapp.sdk.features.photo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.dialog.YLShareMenuDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own server.
     */
    private val server = StubServer.start(Paths.get("data/example"), 0)
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private lateinit var main: YLMainActivity

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Idles the looper every 20 ms for up to 10 s; at the deadline the fragment is returned even
     * if not ready, and if none exists the !! throws.
     */
    private inline fun <reified T : Fragment> await(crossinline ready: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()
            if (fragment != null && ready(fragment) || System.currentTimeMillis() > deadline) return fragment!!
            Thread.sleep(20)
        }
    }

    /**
     * Installs a one-entry photo tab, opens its only album and taps the second of the grid's four
     * photos, returning the asset viewer.
     */
    private fun openAsset(): YLPhotoAssetFragment {
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        app.setTabbarJson(YLGsonUtil.gson().fromJson("""{"feed":{"entry":[{"title":"Photos","link":[{"href":"${server.url()}/api/tab/photo/1"}]}]}}""", YLTabbarJSON::class.java))
        main = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        val album = await<YLPhotoFragment> { it.adapter.itemCount == 1 }.requireView() as RecyclerView
        album.getChildAt(0).performClick()
        val grid = await<YLPhotoDetailFragment> { it.adapter.itemCount > 0 }.requireView() as RecyclerView
        assertEquals(4, grid.childCount)
        grid.getChildAt(1).performClick()
        // T is inferred from the return type, so this waits for YLPhotoAssetFragment to have a
        // view.
        return await { it.view != null }
    }

    @Test
    fun theAlbumsFourPhotosOpenInTheAssetViewerWhoseTapTogglesTheOverlay() {
        val asset = openAsset()
        val bar = asset.navigationBar!!
        assertEquals("Photo 2", bar.title)
        val image = asset.requireView().findViewById<View>(R.id.photo_asset_image)
        // The first tap hides the overlay (INVISIBLE) and the second shows it again; each waits
        // one second for the change to finish.
        for (visible in listOf(false, true)) {
            image.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(visible to if (visible) View.VISIBLE else View.INVISIBLE, asset.isOverlayVisible to bar.visibility)
        }
    }

    @Test
    fun shareListsSaveAndTheSharingAppsAndHandsTheTextToTheChosenOne() {
        val mail = ComponentName("com.example.mail", "Send")
        // A fake mail activity accepting ACTION_SEND with text/plain gives the share list exactly
        // one sharing app to offer.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val asset = openAsset()
        (asset.navigationBar!!.showMenu().contentView as ViewGroup).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = asset.childFragmentManager.findFragmentByTag("SHARE_MENU_DIALOG_TAG") as YLShareMenuDialog
        val list: ListView = (dialog.dialog as AlertDialog).listView
        // Two entries: the save action first, then the registered mail activity.
        assertEquals(2, list.adapter.count)
        assertEquals("Save image", dialog.listItems[0].title)
        // Position 1 is the mail activity, which must receive the album name as subject and the
        // image URL as text.
        list.performItemClick(null, 1, 1)
        val sent = shadowOf(main).nextStartedActivity
        assertEquals(listOf("com.example.mail", "Album", "${server.url()}/images/photo/2.png"),
            listOf(sent.component?.packageName, sent.getStringExtra(Intent.EXTRA_SUBJECT), sent.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
