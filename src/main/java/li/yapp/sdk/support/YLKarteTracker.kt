/*
 * Forwards custom events with params, and screen views with a title, to the KARTE Tracker by key.
 */
package li.yapp.sdk.support

import android.content.Context
import io.karte.android.tracking.Tracker

object YLKarteTracker {
    @JvmStatic
    fun track(context: Context, key: String, params: Map<String, Any?>) {
        Tracker.track(key, params)
    }

    @JvmStatic
    fun view(context: Context, key: String, title: String?) {
        Tracker.view(key, title)
    }
}
