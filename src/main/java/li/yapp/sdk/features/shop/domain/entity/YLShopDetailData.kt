/*
 * Holds one shop's detail ready to show: texts, categories as strings, favourite flags, an
 * optional position, image links, and the colours in DesignConfig. Every field is read-only; the
 * card under the map joins subtitle, geoTitle and description from it and skips the empty ones.
 */
package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.features.shop.data.api.YLShopAnalytics
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.gson.YLLink

/** One shop's detail as its detail feed gives it. */
class YLShopDetailData(
    val id: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val geoTitle: String,
    val categories: List<String>,
    val showStar: Boolean,
    val isFavorite: Boolean,
    val geo: LatLng?,
    val info: String,
    val favoriteIconItem: YLLink?,
    val entry: List<YLShopJSON.Entry>,
    val imageLinks: List<YLLink>,
    val imageList: List<YLLink>,
    val analyticsEvent: YLShopAnalytics?,
    val config: DesignConfig
) {
    /**
     * The detail view's colours, as ARGB ints.
     */
    class DesignConfig(
        val backgroundColor: Int,
        val cardBackgroundColor: Int,
        val favoriteCategoryColor: Int,
        val titleColor: Int,
        val subtitleColor: Int,
        val descriptionTitleColor: Int,
        val descriptionBorderColor: Int,
        val descriptionColor: Int,
        val geoColor: Int,
        val geoBorderColor: Int
    )
}
