package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/** Merged callbacks (target, kind). */
class DispatchCallback(val target: Any?, val kind: Int) : GoogleMap.OnMarkerClickListener {
    /** Kind 13: a shop map's marker shows its shop. */
    override fun onMarkerClick(marker: Marker): Boolean {
        (target as YLShopMapFragment).moveToShop(marker.tag as String, true)
        return true
    }
}
