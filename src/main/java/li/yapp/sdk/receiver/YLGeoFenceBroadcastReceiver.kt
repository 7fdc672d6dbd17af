/*
 * Receives broadcasts and ignores them, because onReceive has an empty body.
 */
package li.yapp.sdk.receiver

import android.content.BroadcastReceiver

class YLGeoFenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {}
}
