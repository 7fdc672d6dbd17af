/*
 * Forwards a keyed event with its parameters to Repro's tracker.
 */
package li.yapp.sdk.support

import io.repro.android.Repro

object YLRepro {
    @JvmStatic
    fun track(key: String, params: Map<String, Any>) {
        Repro.track(key, params)
    }
}
