/*
 * Sets up a newly ready Google map for the shop map fragment. It enables the my-location layer
 * only when location permissions are held, hides the built-in location button, applies the
 * fragment's padding and attaches marker and camera listeners. It then stores the map on the
 * fragment, moves to the current shop if the fragment is resumed, refreshes the map and adds
 * markers once cells are loaded.
 */
package app.shop.callbacks

import android.os.RemoteException
import app.callbacks.DispatchCallback
import app.rx.handlers.BoundHandler
import app.rx.handlers.CallbackDispatcher
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.RuntimeRemoteException
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.helper.YLPermissionHelper

/**
 * [YLShopMapFragment]の地図準備完了時のコールバック
 */
class ShopMapReadyCallback(val mapFragment: YLShopMapFragment) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        mapFragment.context?.let {
            // The maps library throws a SecurityException if the my-location layer is enabled
            // without location permission, so the flag is set only after the check passes.
            if (YLPermissionHelper.hasPermissions(it, YLShopFragment.permissions)) {
                try {
                    googleMap.isMyLocationEnabled = true
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }
        val uiSettings = googleMap.uiSettings
        try {
            uiSettings.isMyLocationButtonEnabled = false
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.setPadding(0, mapFragment.mapPaddingTop, 0, mapFragment.mapPaddingBottom)
        // Marker clicks reach the fragment through a dispatcher tagged 13. Camera start and idle
        // events use shared listener instances, while move events get a handler bound to this
        // fragment and map.
        googleMap.setOnMarkerClickListener(DispatchCallback(mapFragment, 13))
        googleMap.setOnCameraMoveStartedListener(CallbackDispatcher.sharedMapListener)
        googleMap.setOnCameraIdleListener(CallbackDispatcher.sharedMapCallback)
        googleMap.setOnCameraMoveListener(BoundHandler(mapFragment, googleMap, 5))

        mapFragment.googleMap = googleMap
        if (mapFragment.isResumed) {
            mapFragment.viewModel.currentCell?.also {
                mapFragment.moveToShop(it.id, true)
            }
        }
        mapFragment.refreshMap()

        if (mapFragment.viewModel.cells.value != null) mapFragment.addMarkers()

        // If the fragment is not resumed, everything drawn above, including the markers, is
        // cleared again, which leaves a configured but empty map.
        if (!mapFragment.isResumed) mapFragment.googleMap?.clear()
    }
}
