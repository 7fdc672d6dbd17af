package li.yapp.sdk.features.coupon.data.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A used coupon as the server takes it over. */
class YLCouponMigrateRequest(val couponId: String, val updated: String, val used: String) {
    companion object {
        @JvmStatic
        fun convertParamDate(time: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date(time))
    }
}
