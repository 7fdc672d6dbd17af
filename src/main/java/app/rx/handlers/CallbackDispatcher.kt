/*
 * Implements a set of Rx, Maps, Tasks, ViewPager2 and marketing-notification callbacks in one
 * class. Where the callback's result varies, the variantIndex fixed at construction chooses it.
 * The Completable subscription completes at once. The Single subscription emits false or an empty
 * list, depending on the index. handleUrl wraps a notification URL in a PendingIntent that opens
 * YLMainActivity. The companion keeps ready-made instances for the indices in use, and the page
 * and camera callbacks do nothing.
 */
package app.rx.handlers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action
import java.util.Random
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.misc.YLAmostyleUtil
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.repository.activity.YLBigBangRepository
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.viewmodel.activity.YLMainViewModel

/**
 * variantIndex is the only state. Indices with no branch of their own fall to the else branch of
 * each when.
 */
class CallbackDispatcher(val variantIndex: Int) : CompletableOnSubscribe,
    SingleOnSubscribe<Any?>,
    Action,
    ViewPager2.PageTransformer,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraIdleListener,
    OnCompleteListener<Any?>,
    NotificationManager.NotificationChannelIdProvider,
    UrlHandler {

    override fun subscribe(emitter: CompletableEmitter) {
        // There is no error path; every subscriber completes immediately.
        YLCoupon.Companion.let { emitter.onComplete() }
    }

    override fun getNotificationChannelId(context: Context, message: NotificationMessage): String {
        // Every message gets the same default channel; neither the context's state nor the message
        // content changes the choice.
        return context.getString(R.string.notification_channel_default_id)
    }

    override fun handleUrl(context: Context, url: String, buttonAction: String): PendingIntent {
        val action = "[buttonAction] $url"

        val intent = Intent(context, YLMainActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-Activity context such as a
        // notification tap. CLEAR_TASK removes the task's existing activities, so YLMainActivity
        // starts as its root.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.flags = flags

        // Uri.parse does not validate, so even a malformed URL still becomes the intent's data.
        val parsedUri = Uri.parse(url)
        intent.data = parsedUri

        // PendingIntents with the same request code and an equal intent are treated as one, and
        // FLAG_UPDATE_CURRENT would overwrite the earlier one. A random code makes such a clash
        // unlikely, though not impossible.
        val requestCode = Random().nextInt()
        // FLAG_IMMUTABLE stops the receiver from altering the intent. Newer Android versions
        // require the mutability to be stated explicitly.
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        return PendingIntent.getActivity(context, requestCode, intent, pendingFlags)
    }

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        // For example, variant1 emits false and variant3 emits an empty Kotlin list. Every other
        // index, including 0 and 2, emits an empty list from Arrays.asList.
        when (variantIndex) {
            1 -> {
                YLCoupon.Companion.let { emitter.onSuccess(false) }
            }
            3 -> {
                YLPrSearchHistoryLocalDataSource.Companion.let {
                    val emptyList = kotlin.collections.emptyList<Any>()
                    emitter.onSuccess(emptyList)
                }
            }
            else -> {
                YLSearchBarHistoryLocalDataSource.Companion.let {
                    // Arrays.asList returns a fixed-size list, so a subscriber that tries to add
                    // to it gets UnsupportedOperationException.
                    val list = java.util.Arrays.asList<YLSearchBarHistory>(*emptyArray<YLSearchBarHistory>())
                    emitter.onSuccess(list)
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        YLMarketingCloud.handleTaskComplete(task)
    }

    override fun run() {
        // Each branch only reads a companion or object reference and emits nothing.
        when (variantIndex) {
            2 -> {
                val couponViewModelCompanion = YLCouponViewModel.Companion
            }
            7 -> {
                val amostyleUtilObj = YLAmostyleUtil
            }
            8 -> {
                YLBigBangRepository.Companion.let {}
            }
            else -> YLMainViewModel.Companion.let {}
        }
    }

    override fun transformPage(page: View, position: Float) {}

    override fun onCameraMoveStarted(reason: Int) {}

    override fun onCameraIdle() {}

    companion object {
        /**
         * sharedMapCallback is the same object as sharedMapListener, not a copy. Both carry index
         * 0, whose camera callbacks are empty.
         */
        @JvmField
        val sharedMapListener = CallbackDispatcher(0)
        @JvmField
        val sharedMapCallback = sharedMapListener
        /**
         * With index 8, run takes the index-8 branch and the Single subscription takes the else
         * branch. It is a different object from variant8 but behaves the same.
         */
        @JvmField
        val onDeviceIdSaved = CallbackDispatcher(8)

        /**
         * Each variantN is its own object with index N. Indices 4 to 6 and 9 to 13 take the else
         * branch everywhere, so they behave exactly like index 0.
         */
        @JvmField
        val variant0 = CallbackDispatcher(0)
        @JvmField
        val variant1 = CallbackDispatcher(1)
        @JvmField
        val variant2 = CallbackDispatcher(2)
        @JvmField
        val variant3 = CallbackDispatcher(3)
        @JvmField
        val variant4 = CallbackDispatcher(4)
        @JvmField
        val variant5 = CallbackDispatcher(5)
        @JvmField
        val variant6 = CallbackDispatcher(6)
        @JvmField
        val variant7 = CallbackDispatcher(7)
        @JvmField
        val variant8 = CallbackDispatcher(8)
        @JvmField
        val variant9 = CallbackDispatcher(9)
        @JvmField
        val variant10 = CallbackDispatcher(10)
        @JvmField
        val variant11 = CallbackDispatcher(11)
        @JvmField
        val variant12 = CallbackDispatcher(12)
        @JvmField
        val variant13 = CallbackDispatcher(13)
    }
}
