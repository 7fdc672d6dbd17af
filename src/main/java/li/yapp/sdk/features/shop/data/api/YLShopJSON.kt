package li.yapp.sdk.features.shop.data.api

import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLLink

/** The shop tab's feed: the shops with their geo: links, the favourite icon and options. */
class YLShopJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id: String? = null
        var title: String? = null
        var icon: String? = null
        var options: Map<String, String>? = null
        var analytics: YLShopAnalytics? = null
        var category = YLCategoryList()
        var entry: List<Entry> = emptyList()
    }

    class Entry {
        var id = ""
        var title: String? = null
        var summary: String? = null
        var info: String? = null
        var description: String? = null
        var category: List<YLCategory>? = null
        var link: List<YLLink>? = null
        var analytics: YLShopAnalytics? = null
    }
}

/** The event category and label a favourite of the shop sends. */
class YLShopAnalytics(val category: String?, val label: String?)
