package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLDevice
import li.yapp.sdk.model.gson.YLEntry

/** A free-layout page: its entries become cells, device.brightness sets the screen brightness. */
class YLBioJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<YLEntry>() {
        var device: YLDevice? = null
    }
}
