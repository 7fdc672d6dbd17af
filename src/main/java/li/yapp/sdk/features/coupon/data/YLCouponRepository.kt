package li.yapp.sdk.features.coupon.data

import android.content.Context
import app.rx.handlers.BoundHandler
import io.reactivex.Completable
import li.yapp.sdk.features.coupon.domain.YLCouponManager

class YLCouponRepository(context: Context) {
    private val manager = YLCouponManager.getInstance(context)

    /** Drops the local rows of coupons that the server has taken over. */
    fun deletesLocalCoupon(couponIds: List<String>): Completable = Completable.fromAction {
        couponIds.forEach { BoundHandler(manager, it, 0).apply(listOfNotNull(manager.row(it))) }
        manager.clear()
    }
}
