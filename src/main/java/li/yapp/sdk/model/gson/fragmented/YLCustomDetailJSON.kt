/*
 * Models a custom web tab's JSON document as a feed of entries, optional credential keys for the
 * page, and flags taken from the feed's categories. Feed.getParsedCategory builds a fresh
 * ParsedCategory from the category list on each call, so nothing is cached between calls.
 */
package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import li.yapp.sdk.model.gson.YLBaseParsedCategory
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** A custom web tab: its first link is the page shown, with the form-autocomplete credential keys. */
class YLCustomDetailJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<YLEntry>() {
        var androidCredential: AndroidCredential? = null

        fun getParsedCategory(context: Context): ParsedCategory = ParsedCategory().apply { parse(context, category) }
    }

    class AndroidCredential {
        var overrideUrlKey: String? = null
        var credentialJsonKey: String? = null
    }

    class ParsedCategory : YLBaseParsedCategory() {
        var isAutoReloading = false
        var canGoBack = false

        override fun parse(context: Context, categories: YLCategoryList) {
            super.parse(context, categories)
            // Only the exact string "1" turns a flag on; an absent value, "0" or "true" all leave
            // it false.
            isAutoReloading = categories.getCategoryValue(context, "auto-reload") == "1"
            canGoBack = categories.getCategoryValue(context, "can-go-back") == "1"
        }
    }
}
