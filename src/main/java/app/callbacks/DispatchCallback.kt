package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/** Merged callbacks (target, kind). */
class DispatchCallback(val target: Any?, val kind: Int) : GoogleMap.OnMarkerClickListener, OnCompleteListener<Any?> {
    /** Kind 13: a shop map's marker shows its shop. */
    override fun onMarkerClick(marker: Marker): Boolean {
        (target as YLShopMapFragment).moveToShop(marker.tag as String, true)
        return true
    }

    /** Kind 6: the store's review flow is over, so the review prompt is not shown again. */
    override fun onComplete(task: Task<Any?>) {
        (target as ReviewDialogManager).onReviewFlowComplete()
    }
}
