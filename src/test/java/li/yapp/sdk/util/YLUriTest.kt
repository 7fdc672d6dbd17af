/*
 * Tests five things: how YLUri classifies URLs, how it rewrites app-scheme URLs onto the API
 * endpoint, its custom tab URL helpers, its origin comparisons, and ZipCodeInputFilter. Every
 * YLUri is built with the Robolectric application as its context.
 */
package li.yapp.sdk.util

import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.text.SpannableStringBuilder
import li.yapp.sdk.util.inputfilter.ZipCodeInputFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLUriTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun classifiesApiAssetAndActionPaths() {
        assertTrue(YLUri(context, "https://a.yapp.li/api/tab/1").isApi)
        assertFalse(YLUri(context, "https://notyapp.li/api/tab/1").isApi)
        assertTrue(YLUri(context, "https://yapp.li/asset/x.png").isYappliAsset)
        assertFalse(YLUri(context, "https://yapp.li/api/x.png").isYappliAsset)
        assertTrue(YLUri(context, "https://yapp.li/api/action/share").isAction)
        assertFalse(YLUri(context, "https://yapp.li/api").isAction)
        assertTrue(YLUri(context, "https://x.yappli.io/").isExceptionHost)
        // An unparseable string gives false and an empty toString rather than an error.
        assertFalse(YLUri(context, "not a url").isHttpOrHttps())
        assertEquals("", YLUri(context, "not a url").toString())
    }

    @Test
    fun rewritesTheAppSchemeOntoTheApiEndpoint() {
        // For the ylapp scheme, the host is dropped, /api is put before the path, and the query is
        // kept.
        val uri = YLUri(context, "ylapp://host/tab/1?x=2")
        assertEquals("http://localhost:8080/api/tab/1?x=2", uri.toString())
        assertTrue(uri.isApiHost)
        // The native scheme with an empty host maps the same way.
        assertEquals("http://localhost:8080/api/p", YLUri(context, "native:///p").toString())
        // Encoded query values stay encoded through the rewrite, so q decodes to "a&b=c" and x
        // stays a separate parameter.
        assertEquals("a&b=c", YLUri(context, "ylapp://host/p?q=a%26b%3Dc&x=1").httpUrl!!.queryParameter("q"))
    }

    @Test
    fun recognisesOnlyItsOwnCustomTabUrl() {
        val fake = YLUri.getFakeCustomUrl(context, "https://example.com/a").toString()
        assertTrue(YLUri.isFakeCustom(context, fake))
        // A custom URL built from an empty target is not recognised.
        assertFalse(YLUri.isFakeCustom(context, YLUri.getFakeCustomUrl(context, "").toString()))
        // The same path on another host does not count as the app's own.
        assertFalse(YLUri.isFakeCustom(context, "https://example.com/api/tab/custom/_custom_?url=x"))
        assertFalse(YLUri.isFakeCustom(context, null))
    }

    @Test
    fun comparesOriginsWithOrWithoutThePath() {
        val uri = YLUri(context, "https://yapp.li/a?x=1")
        // The OnToken check compares scheme and host: a different port or path still matches, but
        // a different scheme does not.
        assertTrue(uri.isSameOriginAndPathOnToken("https://yapp.li:8443/b"))
        assertFalse(uri.isSameOriginAndPathOnToken("http://yapp.li/a"))
        // The OnAccountType check also compares the path, but not the query.
        assertTrue(uri.isSameOriginAndPathOnAccountType("https://yapp.li/a?y=2"))
        assertFalse(uri.isSameOriginAndPathOnAccountType("https://yapp.li/b"))
    }

    @Test
    fun zipCodeFilterInsertsTheHyphenAndStopsAtEight() {
        val filter = ZipCodeInputFilter()
        // Typing a digit as the fourth character inserts the hyphen before it.
        assertEquals("-4", filter.filter("4", 0, 1, SpannableStringBuilder("123"), 3, 3))
        // A typed hyphen is kept at the fourth position and dropped at the third.
        assertEquals("-", filter.filter("-", 0, 1, SpannableStringBuilder("123"), 3, 3))
        assertEquals("", filter.filter("-", 0, 1, SpannableStringBuilder("12"), 2, 2))
        // Digits before the fourth position pass through unchanged.
        assertEquals("5", filter.filter("5", 0, 1, SpannableStringBuilder("12"), 2, 2))
        // Further input is refused once the text holds 8 characters: three digits, the hyphen and
        // four digits.
        assertEquals("", filter.filter("8", 0, 1, SpannableStringBuilder("123-4567"), 8, 8))
    }
}
