package li.yapp.sdk.features.scrollmenu.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** The scroll menu's feed: its settings as categories, one entry a page. */
class YLScrollMenuJSON : YLCommonJSON() {
    var feed = YLCommonFeed<YLEntry>()
}
