/*
 * Holds one category's scheme, term and optional label, read by Gson from underscore-prefixed JSON
 * keys.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

data class YLCategory(
    @JvmField
    @SerializedName("_scheme")
    val scheme: String,

    @JvmField
    @SerializedName("_term")
    val term: String,

    @JvmField
    @SerializedName("_label")
    val label: String = ""
)
