/*
 * A news article's title, id, online flag and display cells.
 */
package li.yapp.sdk.features.news.domain.entity

import li.yapp.sdk.features.freelayout.data.YLBioCell

data class YLPrDetailData(val isOnline: Boolean, val title: String, val id: String, val cells: List<YLBioCell>)
