package li.yapp.sdk.features.coupon.data.db

/** A row of the YLCoupon table: when the coupon was issued and used (0: not used). */
class YLCoupon(val couponId: String, val updatedDate: Long, val lastUsedDate: Long, val isFavorite: Boolean)
