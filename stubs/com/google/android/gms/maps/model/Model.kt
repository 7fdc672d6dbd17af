// Stand-in for the Google Maps model classes: positions, markers and the camera.
package com.google.android.gms.maps.model

import android.os.RemoteException

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class CameraPosition(@JvmField val target: LatLng?, @JvmField val zoom: Float)

class MarkerOptions {
    /**
     * Defaults to 0,0; the real options need a position set before addMarker.
     */
    var position = LatLng(0.0, 0.0)
    var title: String? = null
    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
}

class Marker(val position: LatLng, val title: String?) {
    var tag: Any? = null
}

class RuntimeRemoteException(e: RemoteException) : RuntimeException(e)
