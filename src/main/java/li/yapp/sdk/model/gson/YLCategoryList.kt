/*
 * A list of categories that builds a lookup map on first use: each scheme with the app's own
 * endpoint prefix removed maps to its term. Every getter and has-check builds the map before
 * reading it, so callers need no setup call. The map is transient, so Gson skips it.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import li.yapp.sdk.util.YLAPIUtil

class YLCategoryList : ArrayList<YLCategory>() {
    @JvmField
    @Transient
    var cacheCategory: MutableMap<String, String>? = null

    private fun createCache(context: Context) {
        // While the map exists it is kept as is, so categories added afterwards are not picked up.
        if (cacheCategory != null) {
            return
        }
        val (_, _, domain, port) = YLAPIUtil.endpoint(context)
        val host = domain + ":" + port
        val protocols = listOf("http", "https")
        val domains = listOf(domain, host)
        val paths = listOf("/#!/", "/ns/")
        cacheCategory = mutableMapOf()
        forEach { category ->
            var schemeUri = category.scheme
            protocols.forEach { protocol ->
                domains.forEach { domain ->
                    paths.forEach { path ->
                        schemeUri = schemeUri.replace("$protocol://${domain}${path}", "")
                    }
                }
            }
            // Schemes still starting with http point elsewhere and are dropped. When two schemes
            // reduce to the same key, the later term replaces the earlier one.
            if (!schemeUri.startsWith("http")) {
                cacheCategory?.put(schemeUri, category.term)
            }
        }
    }

    fun getCategoryAppearance(context: Context, key: String): String? {
        createCache(context)
        // Appearance keys are stored with a prefix, so "margin" is looked up as
        // "appearance?margin".
        return getCategoryValue(context, "appearance?$key")
    }

    fun getCategoryValue(context: Context, key: String): String? {
        createCache(context)
        return cacheCategory?.get(key)
    }

    fun hasCategoryAppearance(context: Context, key: String): Boolean {
        createCache(context)
        val value = getCategoryAppearance(context, key)
        return value != null && value.isNotEmpty()
    }

    fun hasCategoryValue(context: Context, key: String): Boolean {
        createCache(context)
        // Unlike hasCategoryAppearance, a key whose term is empty still counts as present.
        return cacheCategory?.containsKey(key) ?: false
    }
}
