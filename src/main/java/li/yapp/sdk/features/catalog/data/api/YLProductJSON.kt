package li.yapp.sdk.features.catalog.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/** The product catalog's feed: its products, or the one product of a detail. */
class YLProductJSON {
    var feed = YLCommonFeed<YLEntry>()
}
