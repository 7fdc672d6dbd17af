/*
 * Detail data for an entry: a source, a type and a filter string, read from underscore-prefixed
 * JSON keys.
 */
package li.yapp.sdk.model.gson

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 詳細データ
 */
@Keep
data class YLContent(
    @JvmField
    @SerializedName("_src")
    var src: String = "",

    @SerializedName("_type")
    var type: String = "",

    @SerializedName("_filter")
    var filter: String = ""
) {
    enum class Filter(val text: String) {
        NONE("none"),
        COLOR("color")
    }

    /**
     * @return 画像かどうか
     */
    fun isImage(): Boolean {
        return type.startsWith("image/")
    }

    /**
     * Only a filter starting with "none" gives NONE; anything else, the empty default included,
     * gives COLOR.
     */
    fun getFilterType(): Filter = if (filter.startsWith(Filter.NONE.text)) Filter.NONE else Filter.COLOR
}
