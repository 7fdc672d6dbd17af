package li.yapp.sdk.features.coupon.data.api

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonJSON

class YLCouponJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id = ""
        var title = ""
        var entry: List<Entry> = emptyList()
    }

    /** countdown: seconds the coupon can still be used, 0 for no limit. */
    class Entry : YLCommonEntry() {
        var countdown = 0
    }
}
