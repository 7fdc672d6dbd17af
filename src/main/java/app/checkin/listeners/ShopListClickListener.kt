/*
 * Handles a click in the shop selection dialog and closes it each time; only variant 0 reports a
 * shop, which it reads from the clicked view's tag.
 */
package app.checkin.listeners

import android.view.View
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON

/**
 * 店舗選択ダイアログのクリックリスナー
 */
class ShopListClickListener (
    val dialog: YLShopListDialog,
    val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (variant) {
            0 -> {
                // リスナー通知
                val entry = v.tag
                // A tag that is null or not an Entry reports nothing, yet the dialog still closes
                // below.
                if (entry is YLGPSCheckinJSON.Entry) {
                    dialog.onShopEntrySelectedListener?.onShopEntrySelected(entry)
                }
                // 終了
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }

}
