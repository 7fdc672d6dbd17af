/*
 * Legal feed model: common entries plus the rights text, empty by default, and an optional logo.
 */
package li.yapp.sdk.features.legal.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

class YLLegalJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<YLEntry>() {
        var rights: String = ""
        var logo: String? = null
    }
}
