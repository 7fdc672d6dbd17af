// Stand-in for the AppsFlyer SDK: records the events it is given.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {
    val events = mutableListOf<Pair<String, Map<String, Any>?>>()

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        events.add(eventName to eventValues)
    }

    companion object {
        private val instance = AppsFlyerLib()
        @JvmStatic fun getInstance() = instance
    }
}
