package li.yapp.sdk.features.introduction.data

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** The welcome feed: each entry links one web page shown on first launch. */
class YLWelcomeJSON : YLCommonJSON() {
    @JvmField
    var feed = YLCommonFeed<YLEntry>()
}
