/*
 * Runs when a favorite toggle succeeds. It sets the star state on the first cell whose id equals
 * favoriteId, skipping the step if no cell matches. It then tells the callback to finish the
 * toggle and send the analytics event.
 */
package app.shop.actions

import io.reactivex.functions.Action
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel

internal class ShopFavoriteAction(
    val viewModel: YLShopViewModel,
    val favoriteId: String,
    val favorite: Boolean,
    val category: String?,
    val label: String?
) : Action {
    
    override fun run() {
        viewModel.cells.firstOrNull {
            it.id == favoriteId
        }?.let {
            it.isStar = favorite
        }
    
        viewModel.callBack?.let { cb ->
            cb.finishFavorite(favoriteId, favorite)
            cb.sendEventForShopFavorite(category, label, favorite)
        }
    }
}
