/*
 * Carries the whole shop tab's content. designConfig defaults to the first shop's background
 * colour, or to white when the list is empty; for example, no shops gives the list a white
 * background.
 */
package li.yapp.sdk.features.shop.domain.entity

import android.graphics.Color
import android.view.View
import li.yapp.sdk.features.shop.data.api.YLShopAnalytics

/** The shop tab's content: its shops in feed order. */
class YLShopData(
    val signature: String,
    val feedId: String,
    val title: String,
    val shopList: List<YLShopCell>,
    val shopFavoriteIcon: String,
    val analytics: YLShopAnalytics?,
    val onClickListener: View.OnClickListener?,
    val designConfig: DesignConfig = DesignConfig(shopList.firstOrNull()?.config?.backgroundColor ?: Color.WHITE)
) {
    class DesignConfig(val contentBackgroundColor: Int)
}
