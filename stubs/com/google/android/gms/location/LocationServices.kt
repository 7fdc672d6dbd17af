// Stand-in for the fused location provider: the last location the device's location manager knows.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context.applicationContext)
}

class FusedLocationProviderClient(private val context: Context) {
    @SuppressLint("MissingPermission")
    fun getLastLocation(): Task<Location> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Newest fix by time among enabled providers, or a null result; no fused estimate as the
        // real client gives.
        return Tasks.forResult<Location>(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
    }
}
