/*
 * Response shape of a product feed: a common feed of entries, empty until parsed.
 */
package li.yapp.sdk.features.catalog.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

class YLProductJSON {
    var feed = YLCommonFeed<YLEntry>()
}
