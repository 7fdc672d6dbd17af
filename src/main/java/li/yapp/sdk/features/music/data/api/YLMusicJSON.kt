package li.yapp.sdk.features.music.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** An album: its tracks are the entries, each one's first link the audio. */
class YLMusicJSON : YLCommonJSON() {
    var feed = YLCommonFeed<YLEntry>()
}
