package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON

/** The stamp cards of a tab: each entry links to one card's feed. */
class YLWeldetorListJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<Entry>()

    class Entry : YLCommonEntry()
}
