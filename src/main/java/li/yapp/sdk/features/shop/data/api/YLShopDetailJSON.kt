/*
 * Gson shape of one shop's detail feed; every field but entry may be null when the JSON leaves it
 * out, while entry starts as an empty list.
 */
package li.yapp.sdk.features.shop.data.api

import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLLink

/** One shop's detail feed: texts, its geo: and image links. */
class YLShopDetailJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var icon: String? = null
        var link: List<YLLink>? = null
        var entry: List<YLShopJSON.Entry> = emptyList()
        var analytics: YLShopAnalytics? = null
    }
}
