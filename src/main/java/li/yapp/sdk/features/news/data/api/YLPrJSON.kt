/*
 * Gson shape of a news response: a common feed of YLEntry items.
 */
package li.yapp.sdk.features.news.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

class YLPrJSON : YLCommonJSON() {
    var feed = YLCommonFeed<YLEntry>()
}
