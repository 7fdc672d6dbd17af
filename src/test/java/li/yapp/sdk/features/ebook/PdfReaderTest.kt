/*
 * Follows a PDF link from YLHomeHorizontalFragment into YLPdfReaderActivity and checks the file
 * name, the reload button and the close button, with files served by a StubServer from
 * data/example. The server starts when the test instance is built, so the endpoint property is
 * already set when the activity loads anything.
 */
package li.yapp.sdk.features.ebook

import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.util.YLAPIUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PdfReaderTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private val server = StubServer.start(Paths.get("data/example"), 0).also { System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, it.url()) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Polls for up to ten seconds of wall time, idling the main looper and sleeping so background
     * loading can go on, until the fragment shows a file name.
     */
    private fun YLPdfReaderActivity.shown(): YLPDFFragment {
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val pdf = supportFragmentManager.findFragmentById(R.id.pdf_reader_content) as YLPDFFragment
            if (pdf.nameText?.text?.isNotEmpty() == true) return pdf
            Thread.sleep(20)
        }
        throw AssertionError("nothing shown")
    }

    @Test
    fun aPdfLinkOpensTheReaderThatShowsTheFileReloadsAndCloses() {
        val feed = """{"entry":[{"link":[{"href":"${server.url()}/api/tab/pdf/sample.pdf","type":"application/pdf"}]}]}"""
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment reads its entries from the feed argument; the single entry links to the
        // sample PDF with type application/pdf.
        val home = YLHomeHorizontalFragment().apply { arguments = bundleOf("feed" to feed) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        (home.requireView() as ListView).performItemClick(null, 0, 0)
        // The reader is built from the intent that the item click started.
        val reader = Robolectric.buildActivity(YLPdfReaderActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val first = reader.shown()
        assertEquals("sample.pdf", first.nameText?.text.toString())
        reader.findViewById<View>(R.id.pdf_reader_reload).performClick()
        // Reload puts a new PDF fragment in place of the first one.
        assertNotSame(first, reader.shown())
        reader.findViewById<View>(R.id.pdf_reader_close).performClick()
        assertTrue(reader.isFinishing)
    }
}
