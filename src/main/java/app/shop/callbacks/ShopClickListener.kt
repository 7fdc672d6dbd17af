/*
 * Routes clicks on shop screen views to fragment actions, chosen by an integer code fixed at
 * construction. Code 0 opens the shop list dialog, 1 switches the detail view out of its expanded
 * display, 2 reloads with a progress indicator, 3 requests shop details, and any other value opens
 * the system location settings. The dialog path builds its list from the fragment's view model and
 * stores the shown dialog back on the fragment.
 */
package app.shop.callbacks

import android.content.Intent
import android.provider.Settings
import android.view.View
import li.yapp.sdk.features.shop.presentation.view.ShopNavigationBarCallback
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.view.dialog.YLSlideFadeDialog

/**
 * [YLShopFragment]のクリックリスナ
 */
class ShopClickListener(val fragment: YLShopFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            /**
             * ショップリストのダイアログを表示する（未表示の場合のみ）
             */
            0 -> {
                // A non-null shopListDialog means a dialog is already showing, so repeated taps do
                // nothing; the assignment at the end of this branch is what sets it.
                if (fragment.shopListDialog == null) {
                    val model = fragment.getViewModel()
                    // Without a view model there are no cells or design settings to build the list
                    // from, so the click is ignored.
                    if (model != null) {
                        val fragmentManager = fragment.requireFragmentManager()
                        //SlideFadeDialogの作成
                        val dialog = YLSlideFadeDialog.newInstance(model.designConfig.contentBackgroundColor)
                        //セルリストからリストのフラグメントを作成
                        val listFragment = YLShopListFragment.newInstance(
                            model.createFavoriteSectionCells(),
                            model.createNearestSectionCells(),
                            model.prefSectionCells,
                            model.designConfig
                        )
                        //リストのコールバックの設定
                        listFragment.callBack = fragment
                        //ダイアログにコンテンツを設定し表示
                        dialog.fragment = listFragment
                        // The fragment acts as the list's selection callback and, wrapped here, as
                        // the dialog's navigation bar callback.
                        dialog.callBack = ShopNavigationBarCallback(fragment)
                        dialog.show(fragmentManager, "")
                        //表示中のダイアログを保持
                        fragment.shopListDialog = dialog
                    }
                }
            }

            /**
             * 展開状態からの表示切り替え
             */
            1 -> {
                fragment.shopDetailView.changeDisplayFromExpand()
            }

            /**
             * プログレスを表示してデータを再読み込みする
             */
            2 -> {
                fragment.addProgress()
                fragment.reloadData()
            }

            /**
             * 詳細情報をリクエストする
             */
            3 -> {
                fragment.shopDetailView.requestDetail()
            }

            /**
             * ロケーション設定の画面を表示する
             */
            else -> {
                // Every code other than 0 to 3 reaches this branch, not only the one intended for
                // location settings.
                fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
}
