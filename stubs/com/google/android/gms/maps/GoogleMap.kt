// Stand-in for the Google Maps map: no tiles; it keeps its markers, camera and listeners and answers taps on markers.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap {
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    fun interface OnCameraIdleListener { fun onCameraIdle() }

    val markers = mutableListOf<Marker>()
    var cameraPosition = CameraPosition(null, 0f)
        private set
    /**
     * A plain flag here; the real map throws SecurityException without location permission.
     */
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()
    val padding = IntArray(4)
    var onChange: (() -> Unit)? = null
    private var markerClick: OnMarkerClickListener? = null
    private var move: OnCameraMoveListener? = null
    private var moveStarted: OnCameraMoveStartedListener? = null
    private var idle: OnCameraIdleListener? = null

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(padding)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClick = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { move = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStarted = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idle = listener }

    fun addMarker(options: MarkerOptions): Marker = Marker(options.position, options.title).also { markers += it; onChange?.invoke() }

    fun clear() { markers.clear(); onChange?.invoke() }

    fun moveCamera(update: CameraUpdate) {
        moveStarted?.onCameraMoveStarted(3)
        cameraPosition = CameraPosition(update.target ?: cameraPosition.target, update.zoom ?: cameraPosition.zoom)
        move?.onCameraMove()
        idle?.onCameraIdle()
        onChange?.invoke()
    }

    /**
     * Jumps at once with each listener called once; the real map animates over time.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /** A tap on a marker: its listener, or else the camera centres on it. */
    fun tapMarker(marker: Marker) {
        // With no listener or a false answer the camera only centres; the real map also opens the
        // info window.
        if (markerClick?.onMarkerClick(marker) != true) moveCamera(CameraUpdate(marker.position, null))
    }
}

class UiSettings {
    var isMyLocationButtonEnabled = true
}

fun interface OnMapReadyCallback { fun onMapReady(googleMap: GoogleMap) }

class CameraUpdate(val target: com.google.android.gms.maps.model.LatLng?, val zoom: Float?)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: com.google.android.gms.maps.model.LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
