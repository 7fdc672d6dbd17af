/*
 * Tests how YLCategoryList reads "appearance?" categories, how YLBaseParsedCategory turns them
 * into colours and a margin, and how YLCommonEntry picks its links. The categories helper builds a
 * list from scheme and term pairs. Every read is given the Robolectric application as its context.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLCategoryListTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each pair becomes one YLCategory, with the scheme first.
     */
    private fun categories(vararg pairs: Pair<String, String>) = YLCategoryList().apply {
        pairs.forEach { (scheme, term) -> add(YLCategory(scheme, term)) }
    }

    @Test
    fun readsAppearanceKeysOnTheApiHostOnly() {
        // The scheme prefix decides which entries count: the localhost ones and the bare
        // "appearance?" one are read, while the one on another host is not.
        val list = categories(
            "http://localhost:8080/#!/appearance?margin" to "8",
            "https://localhost/ns/appearance?title-color" to "#ff0000",
            "appearance?tint-color" to "",
            "https://other.host/#!/appearance?background-color" to "#000000"
        )
        assertEquals("8", list.getCategoryAppearance(context, "margin"))
        assertEquals("#ff0000", list.getCategoryAppearance(context, "title-color"))
        // An empty term still counts as a category value, but not as an appearance.
        assertTrue(list.hasCategoryValue(context, "appearance?tint-color"))
        assertFalse(list.hasCategoryAppearance(context, "tint-color"))
        assertNull(list.getCategoryAppearance(context, "background-color"))
    }

    @Test
    fun parsesColoursAndMarginAgainstTheDensity() {
        val parsed = YLBaseParsedCategory()
        parsed.parse(context, categories("appearance?margin" to "8", "appearance?background-color" to "#112233"))
        // The margin is multiplied by the screen density and rounded; for example, 8 at density 2
        // gives 16.
        assertEquals(Math.round(8 * context.resources.displayMetrics.density), parsed.margin)
        assertEquals(Color.parseColor("#112233"), parsed.backgroundColor)
        // With no title colour given, titleColor falls back to defaultTextColor, and a missing
        // tint stays 0.
        assertEquals(parsed.defaultTextColor, parsed.titleColor)
        assertEquals(0, parsed.tintColor)
        // A second parse replaces the earlier results, and an empty margin gives 0.
        parsed.parse(context, categories("appearance?margin" to "", "appearance?title-color" to "#445566"))
        assertEquals(0 to Color.parseColor("#445566"), parsed.margin to parsed.titleColor)
    }

    @Test
    fun findsTheEntrysImageAndLoadableLinks() {
        val entry = YLGsonUtil.gson().fromJson(
            """{"link":[{"type":"image/png","href":"a.png"},{"type":"text/html","href":""},
            {"type":"text/html","href":"https://p/1"}]}""", YLCommonEntry::class.java
        )
        assertEquals("a.png", entry.findImageLink()?.href)
        // The text/html link with an empty href is skipped in favour of the next one.
        assertEquals("https://p/1", entry.urlLink)
        // An entry with no links gives an empty urlLink rather than null.
        assertEquals("", YLCommonEntry().urlLink)
        val fake = YLCommonEntry.makeFakeEntry("https://p/2")
        // makeFakeEntry builds a link of type application/json for the given URL.
        assertEquals("application/json", fake.urlYLLink.type)
        assertEquals("https://p/2", fake.urlLink)
    }
}
