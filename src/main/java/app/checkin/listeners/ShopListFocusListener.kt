/*
 * Sizes the shop list in the selection dialog on each window focus change, so the list wraps its
 * content up to a cap taken from a dimension resource.
 */
package app.checkin.listeners

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog

/**
 * 店舗選択ダイアログのフォーカスイベントリスナー
 */
class ShopListFocusListener (
    val dialog: YLShopListDialog
) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // ダイアログ高さ調整
        dialog.dialog?.let { dialog ->
            val recyclerView = dialog.findViewById<RecyclerView>(R.id.shop_list)
            val recyclerParams = recyclerView.layoutParams
            val maxHeight = this.dialog.resources.getDimensionPixelSize(R.dimen.checkin_dialog_shop_list_max_height)
            // リストの高さがmaxHeightに収まるならHeightをWrap、maxHeightを超えるならHeightにmaxHeightを指定
            if (recyclerView.height <= maxHeight) {
                recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else {
                recyclerParams.height = maxHeight
            }
            // Assigning the params back makes the view lay out again with the new height.
            recyclerView.layoutParams = recyclerParams
        }
    }
}
