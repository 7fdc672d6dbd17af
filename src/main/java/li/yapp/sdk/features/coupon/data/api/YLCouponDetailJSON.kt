/*
 * Response shape of a coupon detail: one feed with id, title, summary, updated date, countdown and
 * links, defaulting to empty values.
 */
package li.yapp.sdk.features.coupon.data.api

import java.util.Date
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.YLCommonJSON

class YLCouponDetailJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id = ""
        var title = ""
        var summary = ""
        var updated: Date? = null
        var countdown = 0L
        var link: List<YLLink> = emptyList()
    }
}
