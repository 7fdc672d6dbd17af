package li.yapp.sdk.features.ebook.data.api

import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** A shelf: its books, each with a cover and a link to its detail. */
class YLBookJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id = ""
        var title = ""
        var entry: List<YLEntry> = emptyList()
    }
}
