// Stand-in for transport-api's TransportScheduleCallback: told whether an event was scheduled.
package com.google.android.datatransport

fun interface TransportScheduleCallback {
    fun onSchedule(error: Exception?)
}
