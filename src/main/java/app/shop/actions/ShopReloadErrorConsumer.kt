/*
 * Shows an error snackbar when a shop reload fails. Mode 0 picks the detail snackbar and any other
 * mode the list snackbar; the error itself is not read.
 */
package app.shop.actions

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel

internal class ShopReloadErrorConsumer(val viewModel: YLShopViewModel, val mode: Int) : Consumer<Any> {
    
    override fun accept(error: Any) {
        when(mode){
            //reloadDetailData
            0 -> {
                viewModel.callBack?.showDetailErrorSnackbar()
            }
            //reloadListData
            else -> {
                viewModel.callBack?.showListErrorSnackbar()
            }
        }
    }
}
