package li.yapp.sdk.features.scrollmenu

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.features.scrollmenu.presentation.customview.ScrollMenuTabLayout
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScrollMenuTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun data(extra: String = ""): ScrollMenuData {
        val text = File("data/example/api/tab/scrollmenu/1.json").readText().replace("{{API}}", "http://localhost:8080")
            .replace("\"category\": [\n   {", "\"category\": [$extra\n   {")
        return ScrollMenuDataMapper(activity).mapToEntity(YLGsonUtil.gson().fromJson(text, YLScrollMenuJSON::class.java))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tabsFollowThePagerOnTapAndSwipe() {
        val data = data()
        val pager = ViewPager2(activity).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = Int.MAX_VALUE
            }
        }
        val tabs = ScrollMenuTabLayout(activity).also { it.setupWithViewPager(pager) }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(activity).apply { addView(tabs) })
            addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        pager.setCurrentItem(Int.MAX_VALUE / 3 / 2 * 3, false)
        tabs.setData(data) { pager.setCurrentItem(it, false) }
        idle()
        val strip = (0 until tabs.childCount).map { tabs.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        fun label(i: Int) = ((strip.getChildAt(i) as ViewGroup).getChildAt(1) as TextView)
        assertEquals(listOf("News", "Events", "Shops"), (0..2).map { label(it).text.toString() })
        assertEquals(data.settings.menu.height, strip.getChildAt(0).minimumHeight)
        assertEquals(Color.WHITE, label(0).currentTextColor)

        strip.getChildAt(2).performClick()
        idle()
        assertEquals(2, pager.currentItem % 3)
        assertEquals(Color.WHITE, label(2).currentTextColor)

        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        idle()
        assertEquals(0, pager.currentItem % 3)
        assertEquals(Color.WHITE, label(0).currentTextColor)
        assertEquals(Color.parseColor("#757575"), label(2).currentTextColor)
    }

    @Test
    fun swipeIsOnUnlessTheFeedTurnsItOff() {
        assertTrue(data().settings.enableSwipe)
        assertFalse(data("{\"_scheme\": \"http://localhost:8080/#!/scrollmenu?swipeable\", \"_term\": \"0\"},").settings.enableSwipe)
    }
}
