/*
 * Handles the location lookup result for the shop screen. A null location shows a not-found
 * message, and any other location is stored on the view model.
 */
package app.shop.callbacks

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment

/**
 * [YLShopFragment]の位置情報取得成功時のコールバック
 */
class ShopLocationListener(val fragment: YLShopFragment) : OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        if (location == null) {
            fragment.showMessage(R.string.common_message_not_found_location)
        } else {
            fragment.getViewModel()?.location = location
        }

        // Runs for both outcomes, so the lookup is marked finished and the cells render even when
        // no location was found.
        fragment.getViewModel()?.let {
            it.finishedGetLocation = true
            it.renderCells()
        }
    }
}
