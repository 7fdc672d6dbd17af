/*
 * Takes the image pager position returned by another fragment and applies it to the map's detail
 * card. A missing index falls back to 0, and nothing happens while there is no card.
 */
package app.shop.callbacks

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/**
 * [YLShopMapFragment]のフラグメント結果リスナ(画像ページャーの位置)
 */
class ShopMapResultListener(val mapFragment: YLShopMapFragment) :
    FragmentResultListener {
    override fun onFragmentResult(
        requestKey: String,
        data: Bundle,
    ) {
        data.getInt("RESULT_INDEX_KEY", 0).run {
            mapFragment.detailCard?.imagePagerItem = this
        }
    }
}
