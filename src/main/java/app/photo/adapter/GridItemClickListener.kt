/*
 * One click listener serves two roles. Each constructor fixes the kind and stores the owner as
 * target and the payload as extra. onClick then casts them back according to the kind.
 */
package app.photo.adapter

import android.view.View
import android.widget.PopupWindow
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.features.photo.presentation.view.adapter.GridPhotoAdapter
import li.yapp.sdk.view.YLNavigationBar

// kind 0: 写真セルのタップ, kind 1: ナビゲーションバーのメニュー項目のタップ
class GridItemClickListener private constructor(
    private val kind: Int,
    private val target: Any,
    private val position: Int,
    private val extra: Any
) : View.OnClickListener {
    constructor(holder: GridPhotoAdapter.ViewHolder, cell: YLPhotoDetailCell, position: Int) : this(0, holder, position, cell)

    constructor(navigationBar: YLNavigationBar, position: Int, popupWindow: PopupWindow) : this(1, navigationBar, position, popupWindow)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as GridPhotoAdapter.ViewHolder).listener.onPhotoClick(extra as YLPhotoDetailCell, position)
            }
            else -> {
                (extra as PopupWindow).run {
                    (target as YLNavigationBar).menuItems[position].listener?.onClick(null)
                    // The popup is dismissed after the menu item's listener runs, and also when
                    // that item has no listener. An out-of-range position throws before the popup
                    // is dismissed.
                    dismiss()
                }
            }
        }
    }
}
