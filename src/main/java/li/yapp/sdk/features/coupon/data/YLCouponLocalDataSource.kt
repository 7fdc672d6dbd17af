/*
 * Gives the coupon list the shared per-application coupon manager as its local store.
 */
package li.yapp.sdk.features.coupon.data

import android.content.Context
import li.yapp.sdk.features.coupon.domain.YLCouponManager

class YLCouponLocalDataSource(context: Context) {
    val couponStore = YLCouponManager.getInstance(context)
}
