/*
 * Covers three notification-related flows under Robolectric: a push message turned into a system
 * notification, the notification tab with its confirm dialog, and the review prompt counted over
 * launches. The IO scheduler is replaced by a trampoline so network loads finish synchronously,
 * and the main looper is idled after each user action so posted fragment transactions and dialog
 * results take effect before the assertions. A stub server serves data/example, with the API
 * endpoint system property pointed at it for the length of each test.
 */
package li.yapp.sdk.features.notification

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.service.YLFirebaseMessagingService
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private lateinit var server: StubServer
    /**
     * Read at construction; JUnit builds one instance per test, so this is the application
     * Robolectric set up for that test.
     */
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(File("data/example").toPath(), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        RxJavaPlugins.reset()
    }

    @Test
    fun aPushMessagesTapOpensTheMainScreenAtItsUrl() {
        val service = Robolectric.buildService(YLFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("url" to "https://example.com/a"), RemoteMessage.Notification("Title", "Body")))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Exactly one channel, with the id "default", must have been created for the message.
        assertEquals("default", manager.notificationChannels.single().id)
        // The notification's content PendingIntent is unwrapped to the intent it would send.
        val intent = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        assertEquals(YLMainActivity::class.java.name, intent.component!!.className)
        assertEquals("https://example.com/a", intent.dataString)
        // Equality, not a mask test, so any extra flag on the intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }

    /**
     * Idling after the click lets the dialog's dismissal and any fragment change it triggers
     * finish.
     */
    private fun DialogFragment.click(button: Int) {
        (dialog as AlertDialog).getButton(button).performClick()
        looper.idle()
    }

    @Test
    fun theTabListsTwoNotificationsAndItsDialogCancelsAndOpens() {
        val tabbar = """{"feed":{"entry":[{"title":"N","link":[{"href":"${server.url()}/api/tab/notification/1"}]}]}}"""
        app.setTabbarJson(YLGsonUtil.gson().fromJson(tabbar, YLTabbarJSON::class.java))
        val activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        val tab = activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager
        val fragment = tab.findFragmentById(R.id.container) as YLNotificationFragment
        val list = fragment.requireView() as RecyclerView
        // Lets the notification list load and bind before the cells are read.
        looper.idle()
        assertEquals(listOf("Welcome", "New coupons"), fragment.adapter.cells.map { it.title })
        // Taps the second row ("New coupons") and returns the dialog it shows, found by its tag.
        fun open(): YLNotificationDialogFragment {
            list.getChildAt(1).performClick()
            looper.idle()
            return fragment.childFragmentManager.findFragmentByTag(YLNotificationDialogFragment.TAG) as YLNotificationDialogFragment
        }
        open().click(DialogInterface.BUTTON_NEGATIVE)
        // Cancelling must remove the dialog fragment, not just hide it.
        assertNull(fragment.childFragmentManager.findFragmentByTag(YLNotificationDialogFragment.TAG))
        open().click(DialogInterface.BUTTON_POSITIVE)
        // Confirming replaces the tab's container content with the coupon screen.
        assertTrue(tab.findFragmentById(R.id.container) is YLCouponFragment)
    }

    @Test
    fun theReviewPromptShowsAtTheFifthLaunchAndRateFinishesTheFlow() {
        val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java).setup().get()
        val manager = ReviewDialogManager(app)
        fun prompt() = activity.supportFragmentManager.findFragmentByTag(YappliReviewDialogFragment.TAG) as DialogFragment?
        repeat(ReviewDialogManager.LAUNCHES - 1) { manager.onLaunch(activity) }
        looper.idle()
        assertNull(prompt())
        manager.onLaunch(activity)
        looper.idle()
        prompt()!!.click(DialogInterface.BUTTON_POSITIVE)
        // The positive button marks the review as done on the manager.
        assertTrue(manager.isReviewed)
    }
}
