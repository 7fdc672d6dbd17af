/*
 * Holds a contributor's name and URI as listed in a feed.
 */
package li.yapp.sdk.model.gson

import androidx.annotation.Keep

@Keep
data class YLContributor(
    val name: String,
    val uri: String
)
