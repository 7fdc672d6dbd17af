/*
 * Robolectric tests of the ValviLia catalog's category screen, multiple-choice refine and product
 * description, run against a StubServer that serves a per-test copy of data/example. setUp
 * installs a one-tab bar, builds the main activity, keeps the list fragment and waits until four
 * rows are on show, so every test starts from the full list. shown reads whichever fragment
 * currently sits in the list's container, and tests compare it before and after each navigation.
 * titles waits until the list holds exactly the expected number of rows and returns their titles.
 */
package li.yapp.sdk.features.valvilia

import li.yapp.sdk.waitWithClock
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import app.ui.listeners.FragmentListenerAdapter
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ValviLiaSearchTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var list: Fragment
    /**
     * Evaluated on each access, so it always gives the fragment in the container at that moment;
     * the !! fails if the container is empty.
     */
    private val shown get() = list.parentFragmentManager.findFragmentById(R.id.container)!!

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The server reads a copy in the temporary folder, not data/example itself.
        File("data/example").copyRecursively(dir.root)
        server = StubServer.start(dir.root.toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        val tabbar = """{"feed":{"entry":[{"title":"T","link":[{"href":"${server.url()}/api/tab/valvilia/1"}]}]}}"""
        (RuntimeEnvironment.getApplication() as YLApplication).setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        list = activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container)!!
        titles(4)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    private fun titles(count: Int) = waitWithClock{
        // Yields null until the list holds exactly count rows, then the titles of those rows in
        // child order.
        val rows = list.view?.findViewById<RecyclerView>(R.id.valvilia_list)?.takeIf { it.childCount == count }
        rows?.let { (0 until count).map { i -> it.getChildAt(i).findViewById<TextView>(R.id.valvilia_title).text.toString() } }
    }

    private fun tap(view: ViewGroup, index: Int) {
        view.getChildAt(index).performClick()
        // Idling runs the work posted by the click before the caller checks the result.
        looper.idle()
    }

    @Test
    fun theCategoryScreenAndTheMultipleChoiceNarrowTheProducts() {
        list.requireView().findViewById<TextView>(R.id.valvilia_category_open).performClick()
        looper.idle()
        // The category screen hosts exactly one child fragment; single() fails if there are more
        // or none.
        val page = (shown as YLValviLiaCategoryFragment).childFragmentManager.fragments.single().requireView() as ViewGroup
        assertEquals("Bags", (page.getChildAt(3) as TextView).text.toString())
        tap(page, 3)
        // Tapping Bags narrows the list to its two products.
        assertEquals(listOf("Canvas tote", "Leather backpack"), titles(2))
        list.requireView().findViewById<TextView>(R.id.valvilia_refine).performClick()
        looper.idle()
        val choices = shown.requireView() as ViewGroup
        tap(choices, 1)
        tap(choices, 3)
        tap(choices, 5)
        // After picking choices 1, 3 and 5 on the refine screen, only Canvas tote should remain.
        assertEquals(listOf("Canvas tote"), titles(1))
    }

    @Test
    fun theDescriptionOpensAndClosesOnlyPastTheThreshold() {
        list.requireView().findViewById<RecyclerView>(R.id.valvilia_list).getChildAt(3).performClick()
        // Waits until the detail fragment is in the container and its product has loaded, so the
        // description view is filled.
        val detail = waitWithClock{ (shown as? YLValviLiaDetailFragment)?.takeIf { it.viewModel.product.value != null } }
        detail.requireView().findViewById<TextView>(R.id.valvilia_detail_description).performClick()
        looper.idle()
        val description = shown as YLValviLiaDescriptionFragment
        val texts = (description.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("Full-grain leather with a padded back and two straps.", (texts.getChildAt(1) as TextView).text.toString())
        // An over-scroll of 10 should leave the description open, while 1000 should close it and
        // show the detail again, so the threshold lies between them.
        FragmentListenerAdapter(description).onOverScrollUpdate(null, 0, 10f)
        looper.idle()
        assertEquals(description, shown)
        FragmentListenerAdapter(description).onOverScrollUpdate(null, 0, 1000f)
        looper.idle()
        assertEquals(detail, shown)
    }
}
