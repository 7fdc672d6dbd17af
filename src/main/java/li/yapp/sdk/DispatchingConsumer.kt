/*
 * Routes RxJava results to one of five handlers chosen by kind. Each handler casts the target,
 * value and extra constructor arguments to the types its branch needs, so callers must pass them
 * in the matching order and types, or the cast throws ClassCastException. Kind 0 applies a loaded
 * tabbar to the splash screen. Kind 1 ticks a coupon countdown, and kinds 2 and 3 undo a failed
 * coupon favorite change. Any other kind handles a failed reload in a custom detail fragment.
 */
package li.yapp.sdk

import android.app.Activity
import android.app.Application

import androidx.lifecycle.lifecycleScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import app.callbacks.DispatchCallback
import app.subscribers.CouponUpdateConsumer

import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView

/**
 * One instance serves one kind for its whole life. The emitted item t is a tabbar result for kind
 * 0, is ignored by kind 1, and is a Throwable for every other kind.
 */
class DispatchingConsumer(val target: Any?, val value: Any?, val extra: Any?, val kind: Int)
    : Consumer<Any> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val activity = target as YLSplashActivity
                val activationCode = value as String
                val originalActivationCode = extra as String
                // A null result does nothing; otherwise the deep-link allow list is set before the
                // coroutine is launched.
                val result = t as YLTabbarJSON?
                if (result != null) {
                    YLRouter.setDeepLinkAllowUrlList(result.feed.setting.deepLinkAllowList)
                    // Runs in the activity's lifecycle scope, so it is cancelled if the activity
                    // is destroyed; the skin copy is called before the next activity is started.
                    activity.lifecycleScope.launch {
                        activity.mSkinManager.copyInitialAssetSkin(activity)
                        activity.startNextActivity(result, activationCode, originalActivationCode)
                    }
                }
            }
            1 -> {
                // The IntRef is shared across calls, so each accept counts the remaining seconds
                // down by one.
                val remain = target as Ref.IntRef
                val cell = value as YLCouponCell
                val context = extra as Application
                // Decrementing before the check means a count of 0 becomes -1 here, which uses the
                // coupon and stops the countdown instead of showing a zero time.
                remain.element--
                if(remain.element < 0){
                    cell.callback?.useCoupon(cell)
                    cell.stopCountdown()
                    return
                }

                // For example, 90061 gives 1 day, so the days string and the long color are used;
                // 3661 gives 0 days, 1 hour, 1 minute and 1 second, so the hours string and the
                // short color are used.
                val remainDays = remain.element / (60 * 60 * 24)
                val remainHours = (remain.element / (60 * 60)) % 24
                val remainMin = (remain.element / (60)) % 60
                val remainSec = (remain.element) % 60
                if (remainDays > 0) {
                    cell.expirationTimeString.value = context.getString(R.string.coupon_remain_days, remainDays)
                    cell.viewStyle.expirationDateColor.value = cell.viewStyle.expirationLongDateColor
                }else {
                    cell.expirationTimeString.value = context.getString(R.string.coupon_remain_hours, remainHours, remainMin, remainSec)
                    cell.viewStyle.expirationDateColor.value = cell.viewStyle.expirationShortDateColor
                }
            }
            2 -> {
                val viewModel = target as YLCouponDetailViewModel
                val isFavorite = value as Boolean
                val cell = extra as YLCouponDetailCell
                // t must be a non-null Throwable, as its message is read with !!.
                val e = t as Throwable?
                "[coupon][error] error.message=${e!!.message}".logging()
                // Puts isFavorite back in the UI and stores it. A failed store is dropped, as the
                // error message below already tells of the failure.
                viewModel.action?.switchFavorite(isFavorite)
                cell.coupon.setFavorite(isFavorite)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
                viewModel.action?.showFavoriteErrorMessage()
            }
            3 -> {
                val cell = target as YLCouponCell
                val isFavorite = value as Boolean
                val viewModel = extra as YLCouponViewModel
                val e = t as Throwable?
                "[coupon][error] error.message=${e!!.message}".logging()
                // Restores the previous favorite state, and its success and error go to the two
                // handlers built from viewModel. The error message below is shown at once, without
                // waiting for the restore.
                cell.coupon.setFavorite(isFavorite)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        DispatchCallback(
                            viewModel,
                            9
                        ), CouponUpdateConsumer(viewModel, 1))
                viewModel.callback?.showFavoriteErrorMessage()
            }
            else -> {
                val fragment = target as YLCustomDetailFragment
                val context = value as Activity
                val customWebView = extra as YLSwipeRefreshWebView
                val e = t as Throwable?
                var isExpectedUrl = false
                // For a custom tab API link with a non-empty "url" query parameter, that url is loaded
                // instead of reporting the error.
                val uri = YLUri(context, fragment.tabbarLink.href)
                if (uri.isApiHost) {
                    if (uri.httpUrl != null && uri.httpUrl.encodedPath.contains("/api/tab/custom")) {
                        val url = uri.httpUrl.queryParameter("url")
                        if (url != null && !url.isEmpty()) {
                            isExpectedUrl = true
                            // The extra headers are built for the target url rather than the tab
                            // link.
                            fragment.loadUrl(context, customWebView, url, fragment.getExtraHeaders(context, url))
                        }
                    }
                }
                // Any other link, or a missing or empty url parameter, leaves isExpectedUrl false,
                // so the error is logged and the reload snackbar is shown.
                if (!isExpectedUrl) {
                    "[reloadData] e.getMessage()=${e!!.message}".logging()
                    fragment.showReloadDataErrorSnackbar()
                }
            }
        }
    }
}
