/*
 * Generic feed model with metadata, categories and a list of entries of type T. @Keep keeps it
 * from being removed or renamed when the app is shrunk, so Gson can still fill it.
 * updateComparison tells whether two feeds carry different update times.
 */
package li.yapp.sdk.model.gson

import androidx.annotation.Keep
import java.util.Date

@Keep
open class YLCommonFeed<T : YLCommonEntry> {
    @JvmField
    var category: YLCategoryList = YLCategoryList()
    @JvmField
    var id: String = ""
    @JvmField
    var title: String = ""
    var subtitle: String = ""
    var link: List<YLLink> = ArrayList()
    @JvmField
    var updated: Date? = null
    var contributor: List<YLContributor> = ArrayList()
    @JvmField
    var entry: List<T> = ArrayList()

    var isWelcome: Boolean = false

    /**
     * 更新日時の比較
     *
     * @param feed 比較するFeed
     * @return true: 更新日時が異なる false: 同じ、または比較できない
     */
    fun updateComparison(feed: YLCommonFeed<*>?): Boolean {
        val updated = this.updated
        val feedUpdated = feed?.updated
        // A missing time on either side, or a null feed, counts as "cannot compare" and gives
        // false.
        if (updated == null || feed == null || feedUpdated == null) {
            return false
        }
        // True only when both times exist and differ.
        return updated.compareTo(feedUpdated) != 0
    }
}
