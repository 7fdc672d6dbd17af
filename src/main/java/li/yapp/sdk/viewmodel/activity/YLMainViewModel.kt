/*
 * A view model that builds one coupon repository from its application when it is constructed.
 */
package li.yapp.sdk.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import li.yapp.sdk.features.coupon.data.YLCouponRepository

class YLMainViewModel(application: Application) : AndroidViewModel(application) {
    val couponRepository = YLCouponRepository(application)

    companion object
}
