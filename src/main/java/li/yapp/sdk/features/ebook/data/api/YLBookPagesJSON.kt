package li.yapp.sdk.features.ebook.data.api

import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink

/** A book's pages in reading order; direction "r-to-l" binds on the right; a "related" link recommends the next book. */
class YLBookPagesJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var title = ""
        var direction = ""
        var entry: List<YLEntry> = emptyList()
        var link: List<YLLink> = emptyList()
    }
}
