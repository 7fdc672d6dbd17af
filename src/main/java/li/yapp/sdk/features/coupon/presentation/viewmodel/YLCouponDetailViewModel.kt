/*
 * Turns a coupon detail feed into a YLCouponDetailCell and runs its countdown. setJson loads the
 * coupon on an io thread and publishes the cell on the main thread. It starts a one-second
 * main-thread timer only for an unused coupon with time left; onCountdownFinished stops that timer
 * and calls use on the coupon. Results that need the screen go to the Action, which may be null.
 * The timer is held apart from the other subscriptions so it can be restarted or stopped on its
 * own, and onCleared ends both.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.handlers.ViewModelResultConsumer
import app.rx.handlers.BoundHandler
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.YLCouponDetailLocalDataSource
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell

class YLCouponDetailViewModel(application: Application) : AndroidViewModel(application) {
    interface Action {
        fun switchFavorite(isFavorite: Boolean)
        fun showFavoriteErrorMessage()
        fun showErrorSnackbar()
    }

    var action: Action? = null
    val couponDetailCell = MutableLiveData<YLCouponDetailCell>()
    /**
     * Seconds left on the countdown, seeded from the feed.
     */
    var remainingSeconds = 0L
    private val dataSource = YLCouponDetailLocalDataSource(application)
    private val disposables = CompositeDisposable()
    private var countdown: Disposable? = null

    fun setJson(json: YLCouponDetailJSON) {
        val feed = json.feed
        disposables.add(Single.create(BoundHandler(feed, dataSource, 0) as SingleOnSubscribe<YLCoupon>)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ coupon ->
                val config = YLCouponDetailCell.DesignConfig(ContextCompat.getColor(getApplication(), R.color.coupon_countdown_short))
                // Whatever the constructor took, the published countdown colour starts as the long
                // colour.
                config.countdownTimeColor.value = ContextCompat.getColor(getApplication(), R.color.coupon_countdown_long)
                val cell = YLCouponDetailCell(coupon, feed, config)
                couponDetailCell.value = cell
                remainingSeconds = feed.countdown
                // A used coupon shows the used text and starts no timer; a countdown of zero or
                // less starts nothing and leaves the countdown text unset.
                if (coupon.isUsed) {
                    cell.countdownRemain.value = getApplication<Application>().getString(R.string.coupon_used)
                } else if (remainingSeconds > 0) {
                    startCountdown()
                }
            }, { action?.showErrorSnackbar() }))
    }

    private fun startCountdown() {
        // Any running timer is disposed first, so two timers never tick at once.
        countdown?.dispose()
        onCountdownTick(remainingSeconds * 1000)
        val remainMillis = Ref.LongRef().apply { element = remainingSeconds * 1000 }
        countdown = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(BoundHandler(remainMillis, this, 2))
    }

    /** Shows the time left: ViewModelResultConsumer kind 2 takes one second off the seconds that remain. */
    fun onCountdownTick(remainingMillis: Long) {
        // A partial second rounds up: 2,500 ms gives 2 + 1 = 3.
        remainingSeconds = remainingMillis / 1000 + 1
        ViewModelResultConsumer(this, 2).accept(remainingMillis)
    }

    /** Uses the coupon once, when the time is up. */
    fun onCountdownFinished() {
        val cell = couponDetailCell.value ?: return
        // The timer reference is cleared before use is called, so a repeated call returns here
        // instead of using the coupon twice.
        if (countdown == null) return
        countdown?.dispose()
        countdown = null
        disposables.add(cell.coupon.use().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cell.countdownRemain.value = getApplication<Application>().getString(R.string.coupon_used) }, { action?.showErrorSnackbar() }))
    }

    fun onWebLinkClick(activity: Activity, webLink: YLCouponDetailCell.WebLink) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webLink.href)))
    }

    /** Stores the opposite of the shown state; a failure shows it again. */
    fun onFavoriteClick() {
        val cell = couponDetailCell.value ?: return
        // The shown state is passed on, with false when it is unset.
        BoundHandler(cell, this, 3).accept(cell.isFavorite.value == true)
    }

    override fun onCleared() {
        countdown?.dispose()
        disposables.clear()
    }

    companion object {
        @JvmStatic
        fun onFavoriteSaved(isFavorite: Boolean, viewModel: YLCouponDetailViewModel) {
            viewModel.action?.switchFavorite(!isFavorite)
        }
    }
}
