package li.yapp.sdk.features.atom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import java.io.File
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
import li.yapp.sdk.features.atom.presentation.view.builder.*
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.*
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtomPageTest {
    private val mappers: Map<Class<out AtomObject>, Provider<ViewBlueprintMapper>> = mapOf(
        BasicPage::class.java to Provider { BasicPageBlueprintMapper() }, MainSpace::class.java to Provider { MainSpaceMapper() },
        WrapGroup::class.java to Provider { WrapGroupMapper() }, TitleBlock::class.java to Provider { TitleBlockMapper() },
        TitleButtonBlock::class.java to Provider { TitleButtonBlockMapper() }, GridBlock::class.java to Provider { GridBlockMapper() },
        HorizontalScrollBlock::class.java to Provider { HorizontalScrollBlockMapper() }, PointCardBlock::class.java to Provider { PointCardBlockMapper() },
        VerticalAItem::class.java to Provider { VerticalAItemMapper() }, ImageAItem::class.java to Provider { ImageAItemMapper() },
    )

    private fun json() = YLGsonUtil.gson().fromJson(File("data/example/api/atom/page.json").readText(), AtomLayoutJSON::class.java)

    private fun blueprint(json: AtomLayoutJSON = json()) = mappers.mapToBlueprint(AtomLayoutMapper().mapToPage(json)) as LinearLayoutBlueprint

    @Test
    fun mapsExamplePageToItsBlueprint() {
        val page = blueprint()
        assertTrue(page.scrolls)
        val blocks = ((page.children.single() as LinearLayoutBlueprint).children.single() as LinearLayoutBlueprint).children
        assertEquals("Welcome to our shop", (blocks[0] as TextBlueprint).texts.single().text)
        val grid = blocks[1] as LinearLayoutBlueprint
        assertEquals(listOf(2, 2), grid.children.map { (it as LinearLayoutBlueprint).children.count { c -> c is ImageItemABlueprint } })
        assertEquals("2900001234567", (blocks[2] as PointCardBlueprint).block.login?.code)
    }

    @Test
    fun buildsPageViewsWithThePointCardLoggedInAndOut() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val coil = coil.ImageLoader(activity)
        val background = BackgroundLoader(coil)
        val builders = HashMap<Class<out ViewBlueprint>, Provider<ViewBuilder>>()
        builders[LinearLayoutBlueprint::class.java] = Provider { LinearLayoutBuilder(activity, builders, activity.lifecycleScope, background) }
        builders[TextBlueprint::class.java] = Provider { TextViewBuilder(activity, activity.lifecycleScope, background, ImageLoader(coil)) }
        builders[ImageItemABlueprint::class.java] = Provider { ImageItemAViewBuilder(activity, activity.lifecycleScope, background, ImageLoader(coil)) }
        builders[PointCardBlueprint::class.java] = Provider { PointCardViewBuilder(activity, activity.lifecycleScope, background) }
        val links = mutableListOf<String>()
        fun views(json: AtomLayoutJSON) = builders.getValue(LinearLayoutBlueprint::class.java).get().build(blueprint(json)) { links += it }.all()

        val loggedIn = views(json())
        val texts = loggedIn.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("Welcome to our shop", "1,250", "pt", "2900001234567", "Member No. 2900001234567")))
        assertEquals(5, loggedIn.count { it is ImageView }) // the grid's four images and the barcode

        val json = json()
        (json.layout.page.spaces[0].groups[0].blocks[2].datasource.embedded as MutableMap).remove("login")
        val loggedOut = views(json).filterIsInstance<TextView>()
        assertTrue(loggedOut.map { it.text.toString() }.containsAll(listOf("Log in to see your points", "Log in", "Sign up")))
        assertFalse(loggedOut.any { it.text == "1,250" })
        loggedOut.first { it.text == "Log in" }.performClick()
        assertEquals(listOf("{{API}}/api/auth/login"), links)
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
