/*
 * Gson shape of the notification response: a common feed of YLCommonEntry items.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON

class YLNotificationJSON : YLCommonJSON() {
    var feed = YLCommonFeed<YLCommonEntry>()
}
