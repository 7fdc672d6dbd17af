/*
 * Pairs a product with a favorite flag held as LiveData, seeded from the constructor, and with the
 * row view bound to it, if any.
 */
package li.yapp.sdk.features.valvilia.presentation.model

import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON

class YLValviLiaCell(val product: YLValviLiaJSON.Product, isFavorite: Boolean) {
    val favoriteId: String get() = product.id
    val favorite = MutableLiveData(isFavorite)
    var favoriteView: FavoriteView? = null

    fun setFavorite(isFavorite: Boolean) {
        // LiveData.setValue must be called on the main thread.
        favorite.value = isFavorite
    }

    interface FavoriteView {
        fun changeSwitchStatus(isOn: Boolean)
    }
}
