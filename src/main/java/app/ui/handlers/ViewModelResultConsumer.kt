/*
 * Handles values from RxJava streams by switching on an integer type code fixed at construction.
 * Each branch casts the bound target, and usually the emitted value, to the types it expects
 * before acting on them. The same accept method serves success results, errors, timer ticks and
 * plain triggers, so each instance must be subscribed where its branch's expected value is
 * emitted.
 */
package app.ui.handlers

import android.app.Application
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.handlers.CallbackDispatcher
import app.rx.handlers2.ErrorLogConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.exception.YLException
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailVerticalFragment
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel
import li.yapp.sdk.features.freelayout.YLBioViewModel
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrDetailViewModel
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.repository.activity.YLBigBangRepository
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse
import li.yapp.sdk.viewmodel.activity.YLMainViewModel

/**
 * A target that does not match the branch for its type code throws ClassCastException, and any
 * code without its own branch falls into the final branch, which expects a YLMainViewModel.
 */
class ViewModelResultConsumer(val target: Any, val type: Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                val authViewModel = target as YLAuthViewModel
                // The blur stops only when neither field has focus and both inputs are null or
                // empty; any focus or typed text starts it instead.
                if (!authViewModel.isIdFocused && !authViewModel.isPasswordFocused
                    && authViewModel.inputId.value.isNullOrEmpty()
                    && authViewModel.inputPassword.value.isNullOrEmpty()
                ) {
                    // The blur is only removed if the form is still idle
                    if (!authViewModel.isIdFocused && !authViewModel.isPasswordFocused
                        && authViewModel.inputId.value.isNullOrEmpty()
                        && authViewModel.inputPassword.value.isNullOrEmpty()
                    ) {
                        authViewModel.backgroundCallback?.stopBlur()
                    }
                } else {
                    authViewModel.backgroundCallback?.startBlur()
                }
            }
            1 -> {
                val productDetailFragment = target as YLProductDetailVerticalFragment
                // The Throwable cast means this branch must be used as an error consumer; a
                // non-Throwable value would throw here.
                val error = t as Throwable
                "[reloadData] e.getMessage()=${error.message}"
                productDetailFragment.showReloadDataErrorSnackbar()
            }
            8 -> {
                val repository = target as YLBigBangRepository
                val bigBangJson = t as YLBigBangJSON?
                "[requestApplicationDeviceId][success] bigBangJson=$bigBangJson"
                // A null response skips saving; the save result goes to the shared device-id
                // callbacks rather than back to this consumer.
                if (bigBangJson != null) {
                    repository.localDataSource.saveApplicationDeviceId(bigBangJson)
                        .subscribe(CallbackDispatcher.onDeviceIdSaved, ErrorLogConsumer.onDeviceIdSaveError)
                }
            }
            4 -> {
                val viewModel = target as YLBioViewModel
                val error = t as Throwable
                "[reloadData][error] error.message=${error.message}"
                val context = viewModel.getApplication<YLApplication>()

                // Only a YLException in preview mode shows its own message, falling back to
                // no_data_found when that is null; every other case shows no_data_found.
                val message: String = when (error) {
                    is YLException ->
                        if (context.isPreview) {
                            error.getMessage(context) ?: context.getString(R.string.no_data_found)
                        } else {
                            context.getString(R.string.no_data_found)
                        }
                    else -> context.getString(R.string.no_data_found)
                }
                viewModel.callback?.showErrorSnackbar(message)
                viewModel.callback?.hideLoadingDialog()
            }
            2 -> {
                val viewModel = target as YLCouponDetailViewModel
                // Each call counts down one second; once the count reaches zero or below, the
                // countdown colour switches to the short-time colour and onCountdownFinished is
                // called, yet the display is still refreshed below.
                viewModel.remainingSeconds -= 1
                if (viewModel.remainingSeconds <= 0) {
                    viewModel.couponDetailCell
                        .value
                        ?.designConfig
                        ?.countdownTimeColor
                        ?.value = viewModel.couponDetailCell.value?.designConfig?.countdownShortTimeColor

                    viewModel.onCountdownFinished()
                }
                // Example: 90061 seconds gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1 and
                // second 1.
                val day = viewModel.remainingSeconds / 86400
                val hour = viewModel.remainingSeconds / 3600 % 24
                val minute = viewModel.remainingSeconds / 60 % 60
                val second = viewModel.remainingSeconds % 60

                val remain = viewModel.couponDetailCell
                    .value
                    ?.countdownRemain
                remain?.run {
                    // Any whole day left shows the days-only text; under a day, for example 3725
                    // seconds, shows hours 1, minutes 2, seconds 5.
                    value = if (day > 0) {
                        String.format(
                            viewModel.getApplication<Application>().getString(
                                R.string.coupon_detail_countdown_timer_days,
                                day
                            )
                        )
                    } else {
                        String.format(
                            viewModel.getApplication<Application>().getString(
                                R.string.coupon_detail_countdown_timer_hours,
                                hour,
                                minute,
                                second
                            )
                        )
                    }
                }
            }
            6 -> {
                val prDetailViewModel = target as YLPrDetailViewModel
                val error = t as Throwable
                "[reloadData][error] e.message=${error.message}"
                prDetailViewModel.callback?.showReloadDataError()
            }
            7 -> {
                val mypageFragment = target as YLMypageFragment.YLMypageTwoViewFragment
                val error = t as Throwable
                "[reloadData] e.getMessage()=${error.message}"
                mypageFragment.showReloadDataErrorSnackbar()
            }
            3 -> {
                val valviLiaListViewModel = target as YLValviLiaListViewModel
                val favoriteSet = t as MutableSet<String>
                "[getFavoriteSet][success] favoriteSet=$favoriteSet"
                // The set is always stored, but the visible list is rebuilt with it only when a
                // product list already exists.
                valviLiaListViewModel.favoriteSet = favoriteSet
                val oldList = valviLiaListViewModel.productListCells.value
                if (oldList != null) {
                    valviLiaListViewModel.productListCellsLiveData.value =
                        valviLiaListViewModel.applyFavoriteSet(oldList, favoriteSet)
                }
            }
            5 -> {
                val recyclerView = target as RecyclerView
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.run {
                    // Scrolls right by the first visible child's width plus the current scrollX;
                    // nothing happens unless the layout manager is a LinearLayoutManager and that
                    // child is laid out.
                    val child = findViewByPosition(findFirstVisibleItemPosition())
                    child?.let { recyclerView.smoothScrollBy(it.width + recyclerView.scrollX, 0) }
                }
            }
            9 -> {
                val progressDialog = target as YLProgressDialogInterface
                progressDialog.showProgressDialog()
            }
            10 -> {
                val requestObservable = target as RequestObservable2<YLCommonJSON>
                val json = t as YLCommonJSON?
                var hasUpdate = true
                val lastJson = requestObservable.lastJson
                if (lastJson != null && json?.signature() == lastJson.signature()) {
                    hasUpdate = false
                }
                // lastJson is replaced before forwarding, so the next response is compared with
                // this one; a null json throws on the line below.
                requestObservable.lastJson = json
                requestObservable.consumer?.accept(StateCacheResponse(json!!, false, hasUpdate))
            }
            else -> {
                val mainViewModel = target as YLMainViewModel
                val idList = t as List<String>
                "[shareCoupon][success] idList=$idList"
                // An empty list deletes nothing; otherwise local coupons are deleted on the io
                // scheduler with no result or error handler.
                if (idList.isNotEmpty()) {
                    mainViewModel.couponRepository.deletesLocalCoupon(idList)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
        }
    }
}
