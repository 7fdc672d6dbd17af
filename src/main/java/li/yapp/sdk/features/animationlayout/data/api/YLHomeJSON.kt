/*
 * The home feed as parsed from JSON: feed and its category list default to empty objects, while
 * entry stays null when absent; Entry adds nothing to YLEntry.
 */
package li.yapp.sdk.features.animationlayout.data.api

import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

class YLHomeJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id = ""
        var title = ""
        var category = YLCategoryList()
        var entry: List<Entry>? = null
    }

    class Entry : YLEntry()
}
