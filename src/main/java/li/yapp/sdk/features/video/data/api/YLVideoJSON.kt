package li.yapp.sdk.features.video.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** A video list, or one video (its first entry's first link). */
class YLVideoJSON : YLCommonJSON() {
    var feed = YLCommonFeed<YLEntry>()
}
