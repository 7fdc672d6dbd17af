/*
 * Adapts one object to many RxJava, Android fragment, Google Maps, ExoPlayer and data transport
 * callback interfaces, so callers can pass a single instance holding two captured values wherever
 * one of those callbacks is expected. Each override casts first and second to the types its work
 * needs. Only apply, accept and the Completable subscribe branch on kind; the other overrides
 * ignore it. A kind that does not match the captured values therefore fails with
 * ClassCastException. Handlers also chain: the coupon detail favorite toggle in accept subscribes
 * a new instance with kind 3, and that instance's run forwards the result to the view model.
 */
package app.rx.handlers

import android.content.Context
import android.util.SparseArray
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.tasks.PhotoFrameBitmapUpdate
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.MutableFlags
import com.google.android.gms.maps.GoogleMap
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableError
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Objects
import kotlin.jvm.internal.Ref
import li.yapp.sdk.DispatchingConsumer
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.coupon.data.YLCouponDetailLocalDataSource
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.freelayout.YLBioUseCase
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.freelayout.view.dialog.YLFreeLayoutDialog
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.features.shop.data.YLShopRemoteDataSource
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.repository.activity.YLBigBangLocalDataSource
import li.yapp.sdk.repository.activity.YLBigBangRemoteDataSource
import li.yapp.sdk.repository.activity.YLBigBangRepository
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException

/**
 * Callback bound to two captured values; [kind] selects which handler body runs.
 */
class BoundHandler(val first: Any?, val second: Any?, val kind: Int) : Function<Any?, Any?>, Consumer<Any?>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.IterationFinishedEvent<Any?, MutableFlags>, SingleOnSubscribe<Any?>, Action, MaybeOnSubscribe<Any?>, GoogleMap.OnCameraMoveListener, CompletableOnSubscribe, ObservableOnSubscribe<Any?> {
  /**
   * Chooses a transformation by kind, and each branch casts first, second and the incoming value
   * to the types that branch expects.
   */
  override fun apply(value: Any): Any? {
    return when (kind) {
        0 -> {
            val manager = first as YLCouponManager
            val couponId = second as String
            val records = value as List<*>
            // Kind 0 deletes every stored record for couponId and returns the deleted count as a
            // Long. If that count differs from the number of records passed in, it throws instead:
            // for example, 3 records in but 2 deleted fails. An empty list skips the delete
            // entirely and yields 0.
            if (!records.isEmpty()) {
                val deleted = manager.database.relationOfYLCoupon().deleter().couponIdEq(couponId).execute().toLong()
                if (deleted != records.size.toLong()) {
                    // Only couponId is appended to the fixed message text.
                    throw Exception("\u30ec\u30b3\u30fc\u30c9\u524a\u9664\u5931\u6557: couponId=" + couponId)
                }
                deleted
            } else {
                0L
            }
        }
        1 -> {
            val useCase = first as YLBioUseCase
            val callback = second as YLBioCallback
            val feed = value as YLBioJSON.Feed
            // Kind 1 builds YLBioData from a feed. A null entry gives an empty cell list, and a
            // missing device gives brightness 0.
            var cells: List<YLBioCell>? = null
            val entry = feed.entry
            if (entry != null) {
                cells = YLBioEntityParser.makeCommonList(useCase.context, entry, useCase.parseOptions, callback)
            }
            YLBioData(feed.title, feed.id, feed.device?.brightness ?: 0, cells ?: emptyList())
        }
        2 -> {
            val useCase = first as YLPrDetailUseCase
            val callback = second as YLBioCallback
            // Kind 2 expects a Pair of the online flag and the parsed YLPrJSON, and it carries the
            // flag unchanged into YLPrDetailData.
            val pair = value as Pair<*, *>
            val isOnline = pair.first as Boolean
            val prJson = pair.second as YLPrJSON
            var cells: List<YLBioCell>? = null
            val entry = prJson.feed.entry
            if (entry != null) {
                cells = YLBioEntityParser.makePrList(useCase.context, entry, useCase.parseOptions, callback)
            }
            YLPrDetailData(isOnline, prJson.feed.title, prJson.feed.id, cells ?: emptyList())
        }
        3 -> {
            val headerMap = first as Map<String, String>
            val dataSource = second as YLBigBangRemoteDataSource
            // Kind 3 recovers from a failed request by returning a replacement Observable. Only an
            // HttpException with status 409 leads to a new request; any other error, HTTP or not,
            // comes back as an Observable that fails with that same error.
            val error = value as Throwable
            "[requestApplicationDeviceId][requestBigBang][error] error.message=" + error.message
            val observable: Observable<YLBigBangJSON>
            if (error is HttpException) {
                // On 409 Conflict, request again with a freshly generated UUID.
                if (error.code() == 409) {
                    // The header map is copied, so the caller's map keeps its old X-UUID while the
                    // retry sends one from getUUID(true).
                    val map = headerMap.toMutableMap()
                    map["X-UUID"] = dataSource.deviceInfo.getUUID(true)
                    observable = dataSource.requestApplicationDeviceId(map)
                } else {
                    observable = ObservableError<YLBigBangJSON>(Functions.justCallable(error))
                }
            } else {
                observable = ObservableError<YLBigBangJSON>(Functions.justCallable(error))
            }
            observable
        }
        else -> {
            val repository = first as YLBigBangRepository
            val headerMap = second as Map<String, String>
            val bigBangJson = value as YLBigBangJSON
            "[requestApplicationDeviceId][local][requestApplicationDeviceId][success] bigBangJson=" + bigBangJson
            // Any other kind treats an empty adid as not yet assigned and requests one remotely
            // with headerMap. A non-empty adid passes through as a one-item Observable.
            if (bigBangJson.adid.length == 0) repository.remoteDataSource.requestApplicationDeviceId(headerMap)
            else ObservableJust(bigBangJson)
        }
    }
  }

  /**
   * This critical section reports whether the event store still holds pending events for the
   * captured transport context.
   */
  override fun execute(): Any? =
    (first as Uploader).eventStore.hasPendingEventsFor(second as TransportContext)

  /**
   * Runs one side effect chosen by kind, casting the captured values and the incoming value for
   * that branch.
   */
  override fun accept(value: Any?) {
    when (kind) {
        0 -> {
            val application = first as YLApplication
            val listener = second as YLApplication.OnRetrieveTabbarJSONListener
            val tabbarJson = value as YLTabbarJSON
            // The tabbar and the deep link allow list are set right away, while the bitmap update
            // task is only queued on the application's handler and runs later.
            application.tabbarJson = tabbarJson
            YLRouter.setDeepLinkAllowUrlList(tabbarJson.feed.setting.deepLinkAllowList)
            application.handler.post(PhotoFrameBitmapUpdate(listener, tabbarJson, 9))
        }
        1 -> {
            val fragment: Fragment? = first as YLBaseFragment?
            val context = second as Context
            val bioJson = value as YLBioJSON
            // Kind 1 shows the dialog when there is no fragment or the fragment is still added. It
            // shows nothing when the context is not a FragmentActivity.
            if (fragment == null || fragment.isAdded) {
                val dialog: DialogFragment = YLFreeLayoutDialog.newInstance(bioJson.feed)
                if (context is FragmentActivity) {
                    val supportFragmentManager: FragmentManager = context.supportFragmentManager
                    // Replace any dialog that is still showing.
                    val existing: Fragment? = supportFragmentManager.findFragmentByTag("bio-callback-dialog")
                    if (existing != null) {
                        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                        transaction.remove(existing)
                        transaction.commit()
                    }
                    // The same tag is used here and in the lookup above, so a later call finds and
                    // removes this dialog.
                    dialog.show(supportFragmentManager, "bio-callback-dialog")
                }
            }
        }
        2 -> {
            val remainMillis = first as Ref.LongRef
            val viewModel = second as YLCouponDetailViewModel
            // Kind 2 is a countdown that removes 1000 ms on each call. For example, 1500 becomes
            // 500 and ticks; the next call gives -500 and finishes. A value of exactly 0 still
            // ticks, and finishing happens only on the following call.
            val remaining = remainMillis.element - 1000L
            remainMillis.element = remaining
            if (remaining < 0L) {
                viewModel.onCountdownFinished()
            } else {
                viewModel.onCountdownTick(remaining)
            }
        }
        3 -> {
            val cell = first as YLCouponDetailCell
            val viewModel = second as YLCouponDetailViewModel
            val isFavorite = value as Boolean
            "[coupon][success] isFavorite=" + isFavorite
            // Kind 3 saves the negated flag on an io thread and handles the result on the main
            // thread. On completion, the nested kind 3 instance runs as an Action with the old
            // flag.
            cell.coupon.setFavorite(!isFavorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BoundHandler(isFavorite, viewModel, 3), DispatchingConsumer(viewModel, isFavorite, cell, 2))
        }
        else -> {
            val cell = first as YLCouponCell
            val viewModel = second as YLCouponViewModel
            val isFavorite = value as Boolean
            "[coupon][success] isFavorite=" + isFavorite
            // The list cell toggle saves the negated flag the same way, with completion handled by
            // StatelessHandler.favoriteSavedAction.
            cell.coupon.setFavorite(!isFavorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatelessHandler.favoriteSavedAction, DispatchingConsumer(cell, isFavorite, viewModel, 3))
            // The favorite event fires only when the coupon becomes a favorite, meaning the old
            // flag was false. It is sent right after subscribing, without waiting for the save to
            // finish.
            if (!isFavorite) {
                val callback = viewModel.callback
                if (callback != null) {
                    val id = cell.coupon.id
                    // A null title is sent as an empty string.
                    val title = cell.title.value
                    callback.sendFavoriteEvent(id, title ?: "")
                }
            }
        }
    }
  }

  override fun subscribe(emitter: MaybeEmitter<Any?>) {
    val dataSource = first as YLShopRemoteDataSource
    val shopJson = second as YLShopJSON
    val cached = dataSource.cachedShopJson
    // Emit only when the data changed since the last emission.
    if (cached != null && cached.signature() == shopJson.signature()) {
        emitter.onComplete()
    } else {
        dataSource.cachedShopJson = shopJson
        emitter.onSuccess(shopJson)
    }
  }

  /**
   * Rebuilds the event times of events from the collector's recorded times, one per flag key, and
   * then notifies the listener.
   */
  override fun invoke(listener: Any?, flags: MutableFlags) {
    val collector = first as AnalyticsCollector
    val analyticsListener = listener as AnalyticsListener
    val events = flags as AnalyticsListener.Events
    val eventTimes: SparseArray<AnalyticsListener.EventTime> = collector.eventTimes
    // The map is cleared first, so times from an earlier dispatch cannot remain for keys that are
    // no longer flagged.
    events.eventTimes.clear()
    var i = 0
    while (i < events.flags.size()) {
        Assertions.checkArgument(i >= 0 && i < events.flags.size())
        val key = events.flags.keyAt(i)
        val target = events.eventTimes
        val time = eventTimes.get(key)
        // A flag with no recorded time throws here, before the listener is notified.
        Objects.requireNonNull(time)
        target.append(key, time)
        i++
    }
    analyticsListener.onEvents()
  }

  override fun subscribe(emitter: CompletableEmitter) {
    when (kind) {
        // Kind 6 stores the id of the first federation whose name matches the filter. When no
        // federation matches, it still completes without storing anything.
        6 -> {
            val bootstrapJson = first as YLBootstrapJSON
            val dataSource = second as YLBigBangLocalDataSource
            try {
                val karteFederations = bootstrapJson.federations.filter {
                    it.name == YLFederation.Name.KARTE.value
                }
                if (!karteFederations.isEmpty()) {
                    dataSource.preferences.setKarteId(karteFederations[0].id)
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
        else -> {
            val dataSource = first as YLBigBangLocalDataSource
            val bigBangJson = second as YLBigBangJSON
            try {
                // Any other kind stores the adid keyed by the saved sku. A null or empty sku fails
                // with NullPointerException, and any exception from preferences becomes onError.
                val sku = dataSource.preferences.sku
                if (sku == null || sku.length == 0) {
                    emitter.onError(NullPointerException("SKU\u304cnull\u307e\u305f\u306f\u7a7a\u6587\u5b57\u5217"))
                } else {
                    dataSource.preferences.setADID(sku, bigBangJson.adid)
                    emitter.onComplete()
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }
  }

  override fun subscribe(emitter: ObservableEmitter<Any?>) {
    val requestBuilder = first as Request.Builder
    val requestCache = second as RequestCacheObservable
    // A subscriber that has already disposed gets no request at all.
    if (!emitter.isDisposed) {
        val request = requestBuilder.build()
        try {
            // execute blocks the subscribing thread until the response arrives. Any I/O or call
            // failure is caught below and emitted as an error.
            val response: Response = requestCache.client.newCall(request).execute()
            // Any non-successful HTTP status becomes a generic error, and its response is closed
            // instead of emitted.
            if (response.isSuccessful) {
                // The emitted response is not closed here, so the downstream consumer owns it and
                // its body.
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                response.close()
                emitter.onError(Throwable("Cant connect"))
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
  }

  override fun subscribe(emitter: SingleEmitter<Any?>) {
    val feed = first as YLCouponDetailJSON.Feed
    val dataSource = second as YLCouponDetailLocalDataSource
    val id = feed.id
    val updated: Date? = feed.updated
    // Both a non-empty id and a non-null updated date are required. The coupon is first built into
    // the store and then read back by id, so the emitted value is the stored copy.
    if (id.length != 0 && updated != null) {
        dataSource.couponStore.buildCoupon(feed, updated)
        emitter.onSuccess(dataSource.couponStore.getCoupon(id))
    } else {
        emitter.onError(NullPointerException("feed.id \u307e\u305f\u306f feed.updated \u304c null"))
    }
  }

  /**
   * Action created by the coupon detail toggle in accept; it passes the old favorite flag and the
   * view model to onFavoriteSaved.
   */
  override fun run() {
    YLCouponDetailViewModel.onFavoriteSaved(first as Boolean, second as YLCouponDetailViewModel)
  }

  override fun onCameraMove() {
    // The shop map (kind 5, YLShopMapFragment and its GoogleMap) needs nothing while the camera moves.
  }
}
