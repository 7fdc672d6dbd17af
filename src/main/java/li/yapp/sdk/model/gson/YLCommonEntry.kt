/*
 * Base model for a feed entry as Gson reads it: text fields, a cell type, links and a category
 * list, plus helpers that pick links. The image link is the first link whose type starts with
 * "image/". The URL link is the first link that canLoadUrl accepts. makeFakeEntry builds an entry
 * holding only the current time and one link. That link is taken from a bare URL, typed
 * application/json, or copied from the type and href of an existing link. toString gives the entry
 * as JSON through the shared Gson instance.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName
import java.util.Date
import li.yapp.sdk.util.YLGsonUtil

open class YLCommonEntry {
    @JvmField
    var id: String = ""
    @JvmField
    var title: String = ""
    @JvmField
    var summary: String = ""

    @JvmField
    @SerializedName("cell-type")
    var cellType: String = ""
    @JvmField
    var link: List<YLLink> = mutableListOf()
    /**
     * カテゴリーのRaw Data(Lazyloading)
     */
    @JvmField
    var category: YLCategoryList = YLCategoryList()
    /**
     * Null unless set; both makeFakeEntry versions set it to the time of the call.
     */
    private var updated: Date? = null

    /**
     * True when either the title or the summary has text.
     */
    open fun hasText(): Boolean {
        return title.isNotEmpty() || summary.isNotEmpty()
    }

    /**
     * カテゴリー一覧
     */
    fun printAllCategory() {
        category.cacheCategory?.forEach { (key, value) ->
        }
    }

    fun getUpdated(): Date? {
        return updated
    }

    fun setUpdated(updated: Date?) {
        this.updated = updated
    }

    /**
     * @return 画像を保持するリンク。存在しない場合はnull
     */
    fun findImageLink(): YLLink? {
        // Null when no link has an image type.
        return link.find { it.type.startsWith("image/") }
    }

    val urlYLLink: YLLink
        get() {
            val urlLink = link.find { it.canLoadUrl() }
            // Falls back to an empty new YLLink, so this and urlLink never return null.
            return urlLink ?: YLLink()
        }

    val urlLink: String
        get() = urlYLLink.href

    override fun toString(): String {
        return YLGsonUtil.gson().toJson(this)
    }

    companion object {
        private const val TAG = "YLCommonEntry"

        fun makeFakeEntry(url: String): YLCommonEntry {
            val dummy = YLCommonEntry()
            dummy.setUpdated(Date())
            dummy.link = mutableListOf(
                YLLink().apply {
                    type = "application/json"
                    href = url
                }
            )
            return dummy
        }

        fun makeFakeEntry(link: YLLink): YLCommonEntry {
            val dummy = YLCommonEntry()
            dummy.setUpdated(Date())
            dummy.link = mutableListOf(
                YLLink().apply {
                    type = link.type
                    href = link.href
                }
            )
            return dummy
        }
    }

}
