/*
 * An entry that adds a direct image URL and a content record. Equality and hash use only these
 * two, so entries with different ids or titles can be equal. The display image URL prefers url. If
 * url is null, it uses the content's src when the content is an image, and otherwise an empty
 * string. The image size is then parsed from that URL.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Objects
import li.yapp.sdk.util.YLImageUtil

@Keep
open class YLEntry : YLCommonEntry() {

    @SerializedName("_url")
    var url: String? = null
        /**
         * Code cannot set it from outside, but Gson fills it from "_url".
         */
        private set
    @JvmField
    var content = YLContent()

    override fun hashCode(): Int = Objects.hash(content, url)

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> {
                other as YLEntry
                content == other.content && url == other.url
            }
        }
    }

    /**
     * 表示画像のリンク
     */
    fun getContentImageUrl(): String {
        // With url null and content of type "image/png" with src s, the result is s; with type
        // "text/html" it is "".
        return url
            ?: content?.run {
                if (isImage()) src ?: "" else ""
            }.orEmpty()
    }

    /**
     * 表示画像のサイズ
     */
    fun getContentImageSize(context: Context): YLImageUtil.Size {
        return YLImageUtil.parseImageUrlToSize(context, getContentImageUrl())
    }

    companion object {
        private const val TAG = "YLEntry"
    }
}
