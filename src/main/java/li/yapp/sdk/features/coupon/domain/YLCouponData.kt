/*
 * A coupon feed's title and id with its list rows.
 */
package li.yapp.sdk.features.coupon.domain

class YLCouponData(val title: String, val id: String, val cells: List<YLCouponCell>)
