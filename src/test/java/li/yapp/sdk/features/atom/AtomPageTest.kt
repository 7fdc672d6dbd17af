/*
 * Checks the atom page pipeline, starting from the example JSON at
 * data/example/api/tab/atom/home.json. AtomLayoutMapper turns that JSON into a page, and
 * mapToBlueprint walks the page using the mappers map, which pairs each entity class with a
 * provider of its blueprint mapper. One test inspects the resulting blueprint tree. One runs the
 * atom tab in the main activity against the stub server, then rebuilds the page with its login
 * data removed. One turns an image item into a text item to see the image left out. View.all
 * flattens a view tree depth first, parent before children.
 */
package li.yapp.sdk.features.atom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.nio.file.Paths
import javax.inject.Provider
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.mapper.AtomLayoutMapper
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.block.*
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.item.*
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace
import li.yapp.sdk.features.atom.presentation.entity.*
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.atom.presentation.view.AtomFragment
import li.yapp.sdk.features.atom.presentation.view.builder.TextViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.*
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AtomPageTest {
    /**
     * Each Provider builds a new mapper on every get().
     */
    private val mappers: Map<Class<out AtomObject>, Provider<ViewBlueprintMapper>> = mapOf(
        BasicPage::class.java to Provider { BasicPageBlueprintMapper() }, MainSpace::class.java to Provider { MainSpaceMapper() },
        WrapGroup::class.java to Provider { WrapGroupMapper() }, TitleBlock::class.java to Provider { TitleBlockMapper() },
        TitleButtonBlock::class.java to Provider { TitleButtonBlockMapper() }, GridBlock::class.java to Provider { GridBlockMapper() },
        HorizontalScrollBlock::class.java to Provider { HorizontalScrollBlockMapper() }, PointCardBlock::class.java to Provider { PointCardBlockMapper() },
        VerticalAItem::class.java to Provider { VerticalAItemMapper() }, ImageAItem::class.java to Provider { ImageAItemMapper() },
        HorizontalAItem::class.java to Provider { HorizontalAItemMapper() },
    )

    private fun json() = YLGsonUtil.gson().fromJson(File("data/example/api/tab/atom/home.json").readText(), AtomLayoutJSON::class.java)

    /**
     * The cast throws unless the page's root blueprint is a LinearLayoutBlueprint.
     */
    private fun blueprint(json: AtomLayoutJSON = json()) = mappers.mapToBlueprint(AtomLayoutMapper().mapToPage(json)) as LinearLayoutBlueprint

    @Test
    fun mapsExamplePageToItsBlueprint() {
        val page = blueprint()
        assertTrue(page.scrolls)
        // Page, space and group each hold a single child, so two single() steps reach the group's
        // blocks.
        val blocks = ((page.children.single() as LinearLayoutBlueprint).children.single() as LinearLayoutBlueprint).children
        assertEquals("Welcome to our shop", (blocks[0] as TextBlueprint).texts.single().text)
        val grid = blocks[1] as LinearLayoutBlueprint
        // The grid block's two rows hold two image items each.
        assertEquals(listOf(2, 2), grid.children.map { (it as LinearLayoutBlueprint).children.count { c -> c is ImageItemABlueprint } })
        // The point card block carries the login code from the JSON.
        assertEquals("2900001234567", (blocks[2] as PointCardBlueprint).block.login?.code)
    }

    @Test
    fun theAtomTabShowsItsPageAndThePointCardLoggedInAndOut() {
        val server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        try {
            val app = RuntimeEnvironment.getApplication() as YLApplication
            // The tab bar comes from the stub server's /api/tabbar, so the activity opens on the
            // tabs the server defines.
            app.setTabbarJson(YLGsonUtil.gson().fromJson(URL(server.url() + "/api/tabbar").readText(), YLTabbarJSON::class.java))
            val main = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
            val deadline = System.currentTimeMillis() + 10000
            // Waits up to 10 s, idling the looper every 20 ms, until some TextView shows 1,250,
            // which only the logged-in card displays.
            while (main.window.decorView.all().none { it is TextView && it.text == "1,250" } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AtomFragment>().single()
            val loggedIn = fragment.requireView().all()
            val texts = loggedIn.filterIsInstance<TextView>().map { it.text.toString() }
            assertTrue(texts.containsAll(listOf("Welcome to our shop", "1,250", "pt", "2900001234567", "Member No. 2900001234567")))
            assertEquals(5, loggedIn.count { it is ImageView }) // the grid's four images and the barcode

            val json = json()
            (json.layout.page.spaces[0].groups[0].blocks[2].datasource.embedded as MutableMap).remove("login")
            val links = mutableListOf<String>()
            // The fragment's own LinearLayout builder renders the changed blueprint off screen,
            // and every tapped link is appended to links.
            val loggedOut = fragment.viewBuilders.getValue(LinearLayoutBlueprint::class.java).get().build(blueprint(json)) { links += it }.all().filterIsInstance<TextView>()
            assertTrue(loggedOut.map { it.text.toString() }.containsAll(listOf("Log in to see your points", "Log in", "Sign up")))
            assertFalse(loggedOut.any { it.text == "1,250" })
            loggedOut.first { it.text == "Log in" }.performClick()
            // The link is reported as written in the JSON, with the {{API}} placeholder left
            // unfilled.
            assertEquals(listOf("{{API}}/api/auth/login"), links)
        } finally {
            server.stop()
            System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        }
    }

    @Test
    fun aTextItemWithoutAnImageLeavesTheImageOut() {
        // Renaming image_a to horizontal_a and giving item i2 texts instead of an imageUrl leaves
        // one row with one image item and one text-only item.
        val text = File("data/example/api/tab/atom/home.json").readText().replace("\"image_a\"", "\"horizontal_a\"")
            .replace("\"_id\": \"i2\", \"imageUrl\": \"{{API}}/images/atom/blue.png\"", "\"_id\": \"i2\", \"texts\": [\"Bags\"]")
        val blocks = ((blueprint(YLGsonUtil.gson().fromJson(text, AtomLayoutJSON::class.java)).children.single() as LinearLayoutBlueprint).children.single() as LinearLayoutBlueprint).children
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val loader = coil.ImageLoader(activity)
        val builder = TextViewBuilder(activity, activity.lifecycleScope, BackgroundLoader(loader), ImageLoader(loader))
        // The first row of the grid block holds the two changed items.
        val row = (blocks[1] as LinearLayoutBlueprint).children[0] as LinearLayoutBlueprint
        // The items are built on a bare activity with its own coil loader; the first still has an
        // ImageView and the text-only item has none.
        assertEquals(listOf(true, false), row.children.map { builder.build(it) {}.all().any { v -> v is ImageView } })
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
