package li.yapp.sdk.features.shop.presentation.view

import li.yapp.sdk.view.dialog.YLSlideFadeDialog

/** Lets the shop tab open its list dialog again once the shown one closes. */
class ShopNavigationBarCallback(private val fragment: YLShopFragment) : YLSlideFadeDialog.Callback {
    override fun onDismiss() {
        fragment.shopListDialog = null
    }
}
