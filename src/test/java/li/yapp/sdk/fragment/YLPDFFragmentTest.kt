/*
 * Drives YLPDFFragment through three argument cases inside a Robolectric activity: a "url"
 * argument, a "path" argument, and no argument at all. Each test attaches the fragment with show,
 * which pumps the main looper until the test's own condition holds. Each test then checks the name
 * label's text and pdfFile. A StubServer serving data/example answers the download, and the After
 * hook stops it only when a test started one.
 */
package li.yapp.sdk.fragment

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class YLPDFFragmentTest {
    /**
     * Stays null in tests that need no server, so stop skips it.
     */
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Checks done every 20 ms, idling the main looper between checks so posted work runs. It gives
     * up after 10 seconds without failing, and the caller's assertions then report the state that
     * was reached. commitNow attaches the fragment synchronously, so its views exist before the
     * first check.
     */
    private fun show(args: Bundle, done: (YLPDFFragment) -> Boolean): YLPDFFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = YLPDFFragment().apply { arguments = args }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 10000
        while (!done(fragment) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return fragment
    }

    @Test
    fun urlDownloadsToTheCacheAndShowsTheFile() {
        // Port 0 lets the server take any free port, and url() reports the one chosen.
        server = StubServer.start(Paths.get("data/example"), 0)
        val fragment = show(Bundle().apply { putString("url", server!!.url() + "/api/tab/pdf/sample.pdf") }) { it.nameText?.text?.isNotEmpty() == true }
        assertEquals("sample.pdf", fragment.nameText?.text.toString())
        val file = fragment.pdfFile!!
        assertTrue(file.path.startsWith(fragment.requireContext().cacheDir.path))
        // The byte count must match the served file, so a truncated download fails here.
        assertEquals(File("data/example/api/tab/pdf/sample.pdf").length(), file.length())
    }

    @Test
    fun cachedPathShowsItButAPathOutsideTheCacheIsNoArgument() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val cached = File(app.cacheDir, "cached.pdf").apply { writeBytes(File("data/example/api/tab/pdf/sample.pdf").readBytes()) }
        val fragment = show(Bundle().apply { putString("path", cached.path) }) { it.nameText?.text?.isNotEmpty() == true }
        assertEquals("cached.pdf", fragment.nameText?.text.toString())
        assertEquals(cached, fragment.pdfFile)
        // A relative path outside cacheDir is rejected with the same "No argument" label as a
        // missing argument.
        val outside = show(Bundle().apply { putString("path", "data/example/api/tab/pdf/sample.pdf") }) { it.nameText?.text?.isNotEmpty() == true }
        assertEquals("No argument", outside.nameText?.text.toString())
        // This folder's path is the cache folder's path text followed by "-old". The test checks
        // that a path merely starting with the cache path's text is still rejected.
        val sibling = File(app.cacheDir.path + "-old", "old.pdf").apply { parentFile!!.mkdirs(); writeBytes(cached.readBytes()) }
        val beside = show(Bundle().apply { putString("path", sibling.path) }) { it.nameText?.text?.isNotEmpty() == true }
        assertEquals("No argument", beside.nameText?.text.toString())
    }

    @Test
    fun noArgumentIsAnError() {
        val fragment = show(Bundle()) { it.nameText?.text?.isNotEmpty() == true }
        assertEquals("No argument", fragment.nameText?.text.toString())
        // With no argument, pdfFile also stays null.
        assertEquals(null, fragment.pdfFile)
    }
}
