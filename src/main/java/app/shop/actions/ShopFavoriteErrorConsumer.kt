/*
 * When a favorite toggle fails, passes the opposite of the requested state to finishFavorite, so
 * the star goes back to its previous value.
 */
package app.shop.actions

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel

internal class ShopFavoriteErrorConsumer(
    val viewModel: YLShopViewModel,
    val favoriteId: String,
    val favorite: Boolean
) : Consumer<Any> {
    
    override fun accept(error: Any) {
        viewModel.callBack?.finishFavorite(favoriteId, !favorite)
    }
}
