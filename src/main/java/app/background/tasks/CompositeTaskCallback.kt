/*
 * Implements several callback interfaces in one class, each of which reads the three untyped
 * constructor values as a different tuple; kind matters only inside the two subscribe methods.
 * execute stores a transport event and schedules work for it. The Completable subscribe records an
 * analytics screen. The Play Core onComplete starts the in-app review flow. The Single subscribe
 * either builds a coupon or starts a redirect request. The gms onComplete sends the messaging
 * token to the device registration endpoint. Callers must put values in the positions that the
 * chosen entry point casts, or a ClassCastException follows.
 */
package app.background.tasks

import android.app.Activity
import android.content.Context
import app.callbacks.DispatchCallback
import app.mapper.CacheRequestMapper
import app.rx.handlers2.ErrorLogConsumer
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.zzd
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Date
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.features.coupon.data.YLCouponLocalDataSource
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.data.RedirectCallback
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.HttpUrl
import okhttp3.Response

class CompositeTaskCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : SynchronizationGuard.CriticalSection<Any?>, CompletableOnSubscribe, OnCompleteListener<Any>, SingleOnSubscribe<Object>, com.google.android.gms.tasks.OnCompleteListener<Any> {
    /**
     * The values are scheduler, transport context and event. eventStore.persist runs before workScheduler.schedule(transportContext, 1), and null
     * is always returned.
     */
    override fun execute(): Any? {
        run {
            val scheduler = first as DefaultScheduler
            val transportContext = second as TransportContext
            val event = third as EventInternal
            scheduler.eventStore.persist(transportContext, event)
            // Persisting comes first, so the event is already in the store when work for this
            // context is scheduled.
            scheduler.workScheduler.schedule(transportContext, 1)
        }
        return null
    }

    override fun subscribe(emitter: CompletableEmitter) {
        when(kind) {
            1 -> run {
                // Kind 1 records the FORM2 screen with the given title and id, then completes with
                // no error path of its own.
                val context = first as Context
                val title = second as String
                val id = third as String
                YLAnalytics.trackScreen(context, YLAnalyticsScreen.FORM2, title, id)
                emitter.onComplete()
            }
            else -> run {
                // Every kind other than 1 takes this branch.
                val identifier = first as String?
                val actionType = second as String?
                val activity = third as Activity
                // A null identifier passes null as the screen name. A null actionType becomes the
                // text "null" followed by the suffix, because Kotlin string concatenation renders
                // null that way.
                YLAnalytics.trackScreen(activity, YLAnalyticsScreen.POPUP_BIO, identifier?.let { it + "（ポップアップ）" }, actionType + "（ポップアップ）")
                emitter.onComplete()
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        val manager = first as ReviewManager
        val activity = second as Activity
        val reviewDialogManager = third as ReviewDialogManager
        // The review flow is launched only when the task succeeded. On failure no flow starts and
        // nothing is signalled.
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            // The manager must be a zzd instance, otherwise this cast throws. The flow's
            // completion is handled by DispatchCallback with kind 6 and the dialog manager.
            val flow = (manager as zzd).launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(DispatchCallback(reviewDialogManager, 6))
        } else {
            val exception = task.exception
        }
    }

    override fun subscribe(emitter: SingleEmitter<Object>) {
        when(kind) {
            4 -> run {
                val dataSource = first as YLCouponLocalDataSource
                val entry = second as YLCouponJSON.Entry
                val date = third as Date
                // clear runs before buildCoupon, so the coupon is built on an emptied store. The
                // built coupon is the single success value.
                dataSource.couponStore.clear()
                val coupon = dataSource.couponStore.buildCoupon(entry, date)
                emitter.onSuccess(coupon as Object)
            }
            else -> run {
                val repository = first as YLRedirectRepository
                val url = second as String
                val queryMap = third as Map<String, String>
                // enqueue runs the request asynchronously, so subscribe returns at once. The
                // emitter, cast to SingleEmitter<String>, is handed to RedirectCallback to be
                // signalled later.
                repository.redirectApi.redirect(url, queryMap).enqueue(RedirectCallback(emitter as SingleEmitter<String>))
            }
        }
    }

    override fun onComplete(task: com.google.android.gms.tasks.Task<Any>) {
        var code = first as String?
        val context = second as Context
        val requestCacheObservable = third as RequestCacheObservable
        if (task.isSuccessful) {
            "[instanceId][onComplete] task=$task"
            // Nothing is sent unless the task succeeded and returned a non-empty token.
            val token = task.result as String?
            if (!token.isNullOrEmpty()) {
                if (code.isNullOrEmpty()) {
                    // When no code is passed in, the stored activation code is used. If that is
                    // also empty, the request is skipped, so a non-empty code is required to go
                    // further.
                    code = YLActivationCodeManager.getInstance(context).activationCode
                }
                if (code.isNullOrEmpty()) {
                    "[instanceId][onComplete] code=$code"
                } else {
                    // Builds the device registration URL from the API endpoint
                    "[buildRequestUrl] context=$context"
                    val endpoint = YLAPIUtil.endpoint(context)
                    val scheme = endpoint.scheme
                    val host = endpoint.host
                    val port = endpoint.port
                    var urlString: String? = null
                    if (!host.isNullOrEmpty() && !token.isNullOrEmpty()) {
                        val urlBuilder = HttpUrl.Builder()
                        urlBuilder.scheme(scheme)
                        urlBuilder.host(host)
                        urlBuilder.port(port)
                        urlBuilder.addPathSegment("api")
                        urlBuilder.addPathSegment("device")
                        urlBuilder.addPathSegment("register")
                        urlBuilder.addQueryParameter("token", token)
                        urlBuilder.addQueryParameter("fcm_token", token)
                        urlBuilder.addQueryParameter("type", "fcm")
                        urlBuilder.addQueryParameter("sender_id", YLFirebase.senderId)
                        urlString = urlBuilder.build().toString()
                    }
                    if (!urlString.isNullOrEmpty()) {
                        "[sendToken] token=$token"
                        @Suppress("UNCHECKED_CAST")
                        val observable = CacheRequestMapper(requestCacheObservable, 0).apply(urlString) as Observable<Response>
                        // The request runs on the io scheduler, and the success and error handlers
                        // from ErrorLogConsumer run on the main thread.
                        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorLogConsumer.SEND_TOKEN_NEXT, ErrorLogConsumer.SEND_TOKEN_ERROR, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                    } else {
                        "[instanceId][onComplete] urlString=$urlString"
                    }
                }
            } else {
                "[instanceId][onComplete] token=$token"
            }
        } else {
            val exception = task.exception
            "[instanceId][onComplete] task.exception.message=${exception?.message}"
        }
    }
}
