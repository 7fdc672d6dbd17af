package li.yapp.sdk.features.ebook.data.api

import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** A book's detail: its volumes, each with a buy ("via") link and a link to its pages. */
class YLBookDetailJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed {
        var id = ""
        var title = ""
        var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
