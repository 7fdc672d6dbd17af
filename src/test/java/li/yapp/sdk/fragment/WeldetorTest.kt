/*
 * Robolectric tests of a stamp card tab, where YLScrollWeldetorFragment pages YLWeldetorFragment
 * cards, and of the barcode reader, run against a StubServer serving data/example directly. The
 * server starts in a field initializer, so each test instance gets its own and tearDown stops it;
 * setUp only sets the io scheduler and the endpoint. stampTab builds the activity and keeps it in
 * activity, which later helpers and assertions use for started intents, results and snackbars.
 * card moves the pager and waits for that page's fragment to show a six-cell grid, and stamps
 * counts cells whose stamp view has a content description.
 */
package li.yapp.sdk.fragment

import li.yapp.sdk.waitWithClock
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.R as MR
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.camera.BarcodeCamera
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class WeldetorTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own server here.
     */
    private val server = StubServer.start(Paths.get("data/example"), 0)
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Set by stampTab; a test must call stampTab before anything reads it.
     */
    private lateinit var activity: YLMainActivity

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    private fun stampTab(): YLScrollWeldetorFragment {
        val tabbar = """{"feed":{"entry":[{"title":"Stamp card","link":[{"href":"${server.url()}/api/tab/weldetor/list"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container) as YLScrollWeldetorFragment
    }

    private fun YLScrollWeldetorFragment.card(page: Int): YLWeldetorFragment {
        viewPager!!.currentItem = page
        // The tag f<page> is the one FragmentStateAdapter gives a fragment whose item id is its
        // position; the wait ends once the grid holds six cells.
        return waitWithClock{ (childFragmentManager.findFragmentByTag("f$page") as YLWeldetorFragment?)?.takeIf { it.gridView?.childCount == 6 } }
    }

    /**
     * A cell counts as stamped when its stamp view has a content description.
     */
    private fun stamps(card: YLWeldetorFragment) = (0 until 6).count { card.gridView!!.getChildAt(it).findViewById<View>(R.id.weldetor_stamp).contentDescription != null }

    @Test
    fun thePagerOpensOnTheLastCardAndShowsDotsOnTheOthers() {
        val tab = stampTab()
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.view_pager)
        val dots = tab.requireView().findViewById<LinearLayout>(R.id.page_control)
        val card = waitWithClock{ tab.childFragmentManager.findFragmentByTag("f1") as YLWeldetorFragment? }
        // The pager opens on item 1, the second and last card.
        assertEquals(1, pager.currentItem)
        assertEquals(View.INVISIBLE, dots.visibility)
        assertEquals("Collect 6 stamps for a prize.", waitWithClock{ card.view?.findViewById<TextView>(R.id.summaryText)?.text?.takeIf { it.isNotEmpty() } })
        assertEquals(2, stamps(tab.card(1)))
        assertEquals(6, stamps(tab.card(0)))
        // After card 0 has been shown, the dots are visible, one per card, two in all.
        assertEquals(listOf(View.VISIBLE, 2), listOf(dots.visibility, dots.childCount))
    }

    @Test
    fun aStampWithAPrizeLinkRedirectsToIt() {
        val tab = stampTab()
        // Clicks the sixth cell of the full first card, which should open a bio page in the
        // content container.
        tab.card(0).gridView!!.getChildAt(5).performClick()
        looper.idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.findFragmentById(R.id.container) is YLBioFragment)
    }

    @Test
    fun aValidBarcodeReadRefreshesTheCardAndTheHistoryListsTheCodes() {
        val card = stampTab().card(1)
        card.footerLayout!!.performClick()
        // The footer click starts the reader for a result; its intent is kept to build the reader
        // and to return its result.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        // Sets the code the stub camera reads next.
        BarcodeCamera.code = "STAMP1"
        val reader = Robolectric.buildActivity(YLBarcodeReaderActivity::class.java, intent).setup().get()
        waitWithClock{ reader.isFinishing.takeIf { it } }
        // Hands the reader's result code and data back to the main activity as the answer to the
        // captured request.
        shadowOf(activity).receiveResult(intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
        // The wait dialog shows at once, while the card reloads.
        assertTrue(card.existsWaitDialog())
        // The valid code should raise the stamp count from 2 to 3.
        waitWithClock{ card.takeIf { stamps(it) == 3 } }
        // Idles 1.6 seconds before reading the snackbar and checking that the dialog has gone.
        looper.idleFor(Duration.ofMillis(1600))
        assertEquals("A stamp has been added.", activity.findViewById<TextView>(MR.id.snackbar_text).text)
        assertTrue(!card.existsWaitDialog())
        BarcodeCamera.code = "UNKNOWN"
        val second = Robolectric.buildActivity(YLBarcodeReaderActivity::class.java, intent).setup().get()
        waitWithClock{ second.isFinishing.takeIf { it } }
        // The default passed is true, so this only holds when the reader put the extra as false.
        assertEquals(false, shadowOf(second).resultIntent.getBooleanExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, true))
        val list = Robolectric.buildActivity(YLBarcodeReaderActivity::class.java).setup().get().supportFragmentManager.findFragmentById(R.id.barcode_history)!!.requireView() as RecyclerView
        waitWithClock{ list.getChildAt(1) }
        // The history lists the newest code first: UNKNOWN, then STAMP1.
        assertEquals(listOf("UNKNOWN", "STAMP1"), (0..1).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() })
    }

    @Test
    fun aBarcodeLinkOpensTheReaderWhoseResultRedirectsOrSaysTheCodeIsInvalid() {
        stampTab()
        // A link to the barcode tab should start the reader for a result, checked through the
        // intent's component class.
        YLRouter.redirectToFakeEntry(activity, "${server.url()}/api/tab/barcode/1")
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(YLBarcodeReaderActivity::class.java.name, intent.component!!.className)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, false))
        // A result flagged as not valid shows a toast instead of opening anything.
        assertEquals("This code is not valid.", ShadowToast.getTextOfLatestToast())
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, true)
            .putExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION, "${server.url()}/api/tab/bio/1"))
        looper.idle()
        assertTrue(YLRouter.contentFragment(activity) is YLBioFragment)
    }
}
