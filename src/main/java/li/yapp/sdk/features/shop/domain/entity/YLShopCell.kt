/*
 * Holds one shop as the list, the map and the cards show it: texts already resolved to strings, an
 * optional position, links, and the colours in DesignConfig. isStar is the only mutable field, so
 * a favourite change updates the cell in place and the adapters redraw from it.
 */
package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.features.shop.data.api.YLShopAnalytics
import li.yapp.sdk.model.gson.YLLink

/** One shop of the list and the map; isStar is its favourite state. */
class YLShopCell(
    val id: String,
    val title: String,
    val summary: String,
    val info: String,
    val label: String,
    val categories: String,
    val description: String,
    val imageList: List<YLLink>,
    val showStar: Boolean,
    var isStar: Boolean,
    val geo: LatLng?,
    val favoriteIconItem: YLLink?,
    val link: ArrayList<YLLink>,
    val config: DesignConfig,
    val analytics: YLShopAnalytics?
) {
    /**
     * The colours for one cell, as ARGB ints.
     */
    class DesignConfig(
        val backgroundColor: Int,
        val cellBackgroundColor: Int,
        val titleColor: Int,
        val summaryColor: Int,
        val infoColor: Int,
        val favoriteColor: Int,
        val borderColor: Int,
        val cardBackgroundColor: Int,
        val cardTitleColor: Int,
        val cardSummaryColor: Int,
        val cardInfoColor: Int,
        val descriptionTitleColor: Int,
        val descriptionBorderColor: Int,
        val descriptionColor: Int,
        val geoColor: Int,
        val geoBorderColor: Int
    )
}
