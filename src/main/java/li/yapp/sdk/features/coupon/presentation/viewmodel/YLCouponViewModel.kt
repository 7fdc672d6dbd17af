/*
 * Builds the coupon list's cells and handles taps on them. toData pairs each feed entry with its
 * stored coupon. setData shows used coupons as used and passes the data on with whether it came
 * from the network. The favourite and use actions write to the store on an io thread and update
 * the cells on the main thread. Work for the screen goes to the Callback, which may be null.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.background.tasks.CompositeTaskCallback
import app.subscribers.CouponUpdateConsumer
import io.reactivex.Single
import app.subscribers.PageDataConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.YLCouponLocalDataSource
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponData

class YLCouponViewModel(application: Application) : AndroidViewModel(application) {
    interface Callback {
        fun sendFavoriteEvent(id: String, title: String)
        fun showErrorSnackbar()
        fun updateFavorites()
        fun showNetworkWarning()
        fun sendScreen(title: String, id: String)
        fun showFavoriteErrorMessage()
    }

    var callback: Callback? = null
    var title = ""
    val emptyViewVisibility = MutableLiveData<Int>()
    val cells = MutableLiveData<List<YLCouponCell>>()
    private val localDataSource = YLCouponLocalDataSource(application)
    private val disposables = CompositeDisposable()

    fun toData(json: YLCouponJSON): YLCouponData {
        // Both colours are read once and shared by every cell's view style.
        val long = ContextCompat.getColor(getApplication(), R.color.coupon_countdown_long)
        val short = ContextCompat.getColor(getApplication(), R.color.coupon_countdown_short)
        return YLCouponData(json.feed.title, json.feed.id, json.feed.entry.map {
            // An entry without an updated date is looked up with Date(0); each lookup blocks until
            // it completes.
            val coupon = Single.create(CompositeTaskCallback(localDataSource, it, it.getUpdated() ?: Date(0), 4)).blockingGet() as YLCoupon
            YLCouponCell(coupon, it, YLCouponCell.ViewStyle(long, short))
        })
    }

    fun setData(data: YLCouponData, online: Boolean) {
        data.cells.forEach { if (it.coupon.isUsed) it.expirationTimeString.value = getApplication<Application>().getString(R.string.coupon_used) }
        PageDataConsumer(online, this, 0).accept(data)
    }

    /** The heart shows the new state at once and goes back when the store fails (BoundHandler's and DispatchingConsumer kind 3's work). */
    fun onFavoriteClick(cell: YLCouponCell) {
        val isFavorite = cell.isFavorite.value == true
        // The new state shows before the store answers; on failure it is set back and the error
        // message is shown. Example: an unset value shows as not favourite, a tap shows favourite,
        // and a failed store shows not favourite again.
        cell.isFavorite.value = !isFavorite
        disposables.add(cell.coupon.setFavorite(!isFavorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
                cell.isFavorite.value = isFavorite
                callback?.showFavoriteErrorMessage()
            }))
        // Only adding a favourite sends the analytics event; a missing title is sent as an empty
        // string.
        if (!isFavorite) callback?.sendFavoriteEvent(cell.coupon.id, cell.title.value ?: "")
    }

    fun refreshFavorites() {
        // Reads the store synchronously on the calling thread, one lookup per cell; nothing
        // happens before any cells are published.
        cells.value?.forEach { it.isFavorite.value = localDataSource.couponStore.getCoupon(it.coupon.id).isFavorite }
    }

    fun useCoupon(cell: YLCouponCell) {
        disposables.add(cell.coupon.use().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                cell.isUsed.value = true
                cell.expirationTimeString.value = getApplication<Application>().getString(R.string.coupon_used)
            }, CouponUpdateConsumer(this, 0)))
    }

    override fun onCleared() {
        cells.value?.forEach { it.stopCountdown() }
        disposables.clear()
    }

    companion object
}
