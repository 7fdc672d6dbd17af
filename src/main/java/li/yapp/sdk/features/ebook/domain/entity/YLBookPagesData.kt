/*
 * Converts a pages feed into the reader's data: the title, page image urls in feed order, the
 * binding side and an optional next-book link.
 */
package li.yapp.sdk.features.ebook.domain.entity

import li.yapp.sdk.features.ebook.data.api.YLBookPagesJSON
import li.yapp.sdk.model.gson.YLLink

class YLBookPagesData(
    val title: String = "",
    val pages: List<String> = emptyList(),
    val bindingDirection: BindingDirection = BindingDirection.L_TO_R,
    val recommendBook: YLLink? = null
) {
    enum class BindingDirection { L_TO_R, R_TO_L }

    companion object {
        /**
         * Any direction except exactly "r-to-l" gives L_TO_R; the first "related" link is kept.
         */
        fun from(json: YLBookPagesJSON) = YLBookPagesData(
            json.feed.title,
            json.feed.entry.map { it.getContentImageUrl() },
            if (json.feed.direction == "r-to-l") BindingDirection.R_TO_L else BindingDirection.L_TO_R,
            json.feed.link.find { it.rel == "related" }
        )
    }
}
