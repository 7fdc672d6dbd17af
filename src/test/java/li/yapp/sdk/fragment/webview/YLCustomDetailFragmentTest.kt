/*
 * Tests three areas of YLCustomDetailFragment: which URL its WebView loads for a custom tab, how
 * BaseWebViewClient stores web form values into WebFormAutoCompleteRepository through
 * AutoCompleteValueCallback, and the dialog shown on an SSL error. Page loading goes through a
 * StubServer rooted at a TemporaryFolder, with YLAPIUtil.ENDPOINT_PROPERTY set to the server's
 * URL. The After hook stops the server and clears that property, so later tests see the default
 * endpoint again. The other two tests attach the fragment without a view container and call the
 * client directly.
 */
package li.yapp.sdk.fragment.webview

import android.app.AlertDialog
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.os.Looper
import android.webkit.SslErrorHandler
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.webview.AutoCompleteValueCallback
import java.io.File
import java.util.Date
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting.Item.Field
import li.yapp.sdk.util.YLAPIUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class YLCustomDetailFragmentTest {
    /**
     * A fresh folder for each test, used as the server's document root.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Waits up to 10 seconds, idling the main looper every 20 ms, until the WebView has loaded
     * some URL. On timeout the loaded URL is still null, and the caller's assertions catch that.
     */
    private fun show(url: String): YLCustomDetailFragment {
        val fragment = YLCustomDetailFragment().apply { arguments = Bundle().apply { putString(YLRouter.ARGS_URL, url) } }
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 10000
        while (shadowOf(fragment.webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return fragment
    }

    @Test
    fun loadsTheFeedsFirstLinkAndFallsBackToTheCustomTabUrl() {
        File(dir.root, "api/tab/custom").mkdirs()
        // The assertion below expects the "{{API}}" placeholder in this feed to be replaced by the
        // server's URL.
        File(dir.root, "api/tab/custom/1.json").writeText("""{"feed":{"link":[{"href":"{{API}}/page.html"}]}}""")
        server = StubServer.start(dir.root.toPath(), 0)
        val api = server!!.url()
        // Set before show, so the fragment's loads go to this server.
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, api)
        val fragment = show("$api/api/tab/custom/1")
        assertEquals("$api/page.html", shadowOf(fragment.webView).lastLoadedUrl)
        // The feed's first link is also kept as the fragment's tabbarLink.
        assertEquals("$api/page.html", fragment.tabbarLink.href)
        // The "_custom_" path has no JSON file in the served folder, and the test expects the
        // decoded url query value to be loaded directly.
        val fallback = show("$api/api/tab/custom/_custom_?url=http%3A%2F%2Fexample.com%2Fform")
        assertEquals("http://example.com/form", shadowOf(fallback.webView).lastLoadedUrl)
    }

    @Test
    fun formValuesAreSavedForTheirUrlOnceTheLastFieldIsRead() {
        val activity = activity()
        val fragment = YLCustomDetailFragment()
        // Added without a container, so the fragment has no view and serves only as the client's
        // host.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val repository = WebFormAutoCompleteRepository(activity)
        val client = YLCustomDetailFragment.BaseWebViewClient(fragment, repository)
        // Three field keys: each callback's index says which key it reads, and index 2 is the
        // last.
        val keys = arrayOf("id", "nick", "pw")
        val fields = ArrayList<Field>()
        // onReceiveValue receives the JavaScript result as JSON text, so "\"abc\"" is the string
        // abc.
        AutoCompleteValueCallback(fields, "id", 0, keys, client, "http://a/login").onReceiveValue("\"abc\"")
        // Nothing is saved until the value for the last key arrives.
        assertEquals(emptyList<Field>(), repository.getFields("http://a/login"))
        // A JSON null value is left out: the saved list below holds id and pw but not nick.
        AutoCompleteValueCallback(fields, "nick", 1, keys, client, "http://a/login").onReceiveValue("null")
        AutoCompleteValueCallback(fields, "pw", 2, keys, client, "http://a/login").onReceiveValue("\"x\"")
        // All three callbacks share one fields list, which is how earlier values reach the final
        // save.
        assertEquals(listOf(Field("id", "abc"), Field("pw", "x")), repository.getFields("http://a/login"))
        // Values are stored per URL, so a different URL reads back empty.
        assertEquals(emptyList<Field>(), repository.getFields("http://a/other"))
    }

    @Test
    fun sslDialogProceedsOrCancels() {
        val activity = activity()
        val fragment = YLCustomDetailFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        // A null repository is enough here, since no form values are involved.
        val client = YLCustomDetailFragment.BaseWebViewClient(fragment, null)
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("a", "b", Date(), Date()), "https://a/")
        // Pairs a button's position among the dialog's Buttons with the handler call it must
        // cause: position 0 must proceed and position 1 must cancel.
        for ((button, expected) in listOf(0 to "proceed", 1 to "cancel")) {
            var answer: String? = null
            val handler = object : SslErrorHandler() {
                override fun proceed() { answer = "proceed" }
                override fun cancel() { answer = "cancel" }
            }
            // The fragment has no view, so webView may be null, and a new WebView is passed in
            // that case.
            client.onReceivedSslError(fragment.webView ?: android.webkit.WebView(activity), handler, error)
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // The handler must stay untouched until a button is pressed.
            assertNull(answer)
            // Takes the first three children of the dialog's root layout and keeps only the
            // Buttons, so the index counts buttons, not child positions.
            val buttons = (0 until 3).map { (shadowOf(dialog).view as LinearLayout).getChildAt(it) }.filterIsInstance<Button>()
            buttons[button].performClick()
            assertEquals(expected, answer)
            // Either choice must also dismiss the dialog.
            assertFalse(dialog.isShowing)
        }
    }
}
