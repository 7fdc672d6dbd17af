/*
 * Handles the result of a successful shop load. Mode 0 treats the item as detail data: it sets the
 * view model's background colour and passes the data to the callback. Any other mode treats it as
 * list data: it copies signature, analytics, feed id, design config and cells into the view model,
 * then renders the cells. Both paths show the network warning first when networkOk is false.
 */
package app.shop.actions

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel

internal class ShopDataConsumer(val networkOk: Boolean, val viewModel: YLShopViewModel, val mode: Int) : Consumer<Any> {
    
    override fun accept(data: Any) {
        when(mode){
            0 -> {
                // The cast throws ClassCastException if the item is not YLShopDetailData, so mode
                // must match the stream this consumer is subscribed to.
                val detailData = data as YLShopDetailData
                if (!networkOk) {
                    viewModel.callBack?.showNetworkWarning()
                }
                viewModel.apply {
                    contentBackgroundColor = detailData.config.backgroundColor
                }
                viewModel.callBack?.setDetailData(detailData)
            }
            else -> {
                val shopData = data as YLShopData
                if (!networkOk) viewModel.callBack?.showNetworkWarning()
                viewModel.apply {
                    signature = shopData.signature
                    analytics = shopData.analytics
                    id = shopData.feedId
                    designConfig = shopData.designConfig
                    contentBackgroundColor = shopData.designConfig.contentBackgroundColor
                    cells = shopData.shopList
                    hasCells = true
                }
                viewModel.renderCells()
            }
        }
    }
}
