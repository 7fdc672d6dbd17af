/*
 * Holds one coupon list row as LiveData for binding, built from a coupon and its feed entry. The
 * remaining seconds live in an IntRef that startCountdown hands with this cell to a
 * DispatchingConsumer ticking once a second on the main thread; stopCountdown ends the ticks.
 * copyParam moves state from one cell into another.
 */
package li.yapp.sdk.features.coupon.domain

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import li.yapp.sdk.DispatchingConsumer
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel

/** A row of the coupon list with the seconds it can still be used. */
class YLCouponCell(var coupon: YLCoupon, entry: YLCouponJSON.Entry, val viewStyle: ViewStyle) {
    val title = MutableLiveData<String?>(entry.title)
    val summary = MutableLiveData<String?>(entry.summary)
    var href = entry.urlLink
    val isFavorite = MutableLiveData(coupon.isFavorite)
    val isUsed = MutableLiveData(coupon.isUsed)
    val expirationTimeString = MutableLiveData("")
    var callback: YLCouponViewModel? = null
    /**
     * Starts at the entry's countdown; 0 means no limit.
     */
    private val remain = Ref.IntRef().apply { element = entry.countdown }
    private var countdown: Disposable? = null

    /**
     * E.g. remain 90 on an unused coupon shows the timer; remain 0 or a used coupon hides it.
     */
    val showCountdownTime get() = remain.element > 0 && !coupon.isUsed

    class ViewStyle(val expirationLongDateColor: Int, val expirationShortDateColor: Int) {
        val expirationDateColor = MutableLiveData<Int>()
    }

    /** Shows the time left at once, then once a second. */
    fun startCountdown(application: Application) {
        // Stopping first keeps at most one timer per cell.
        stopCountdown()
        // Raised by one before the interval, whose first tick fires immediately.
        remain.element++
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(DispatchingConsumer(remain, this, application, 1))
    }

    fun stopCountdown() {
        countdown?.dispose()
        countdown = null
    }

    companion object {
        @JvmStatic
        fun copyParam(src: YLCouponCell, dst: YLCouponCell) {
            dst.coupon = src.coupon
            dst.title.value = src.title.value
            dst.summary.value = src.summary.value
            dst.href = src.href
            dst.isFavorite.value = src.isFavorite.value
            dst.isUsed.value = src.isUsed.value
            // viewStyle, callback, expirationTimeString and the running countdown are not copied.
            dst.remain.element = src.remain.element
        }
    }
}
