package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import io.reactivex.functions.Action
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/** Merged callbacks (target, kind). */
class DispatchCallback(val target: Any?, val kind: Int) : GoogleMap.OnMarkerClickListener, OnCompleteListener<Any?>, Action {
    /** Kind 13: a shop map's marker shows its shop. */
    override fun onMarkerClick(marker: Marker): Boolean {
        (target as YLShopMapFragment).moveToShop(marker.tag as String, true)
        return true
    }

    /** Kind 6: the store's review flow is over, so the review prompt is not shown again. */
    override fun onComplete(task: Task<Any?>) {
        (target as ReviewDialogManager).onReviewFlowComplete()
    }

    /** Kind 9: a coupon's favourite was stored back after a failed change; the list shows the store. */
    override fun run() = (target as YLCouponViewModel).refreshFavorites()
}
