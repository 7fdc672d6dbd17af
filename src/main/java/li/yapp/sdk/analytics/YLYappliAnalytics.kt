package li.yapp.sdk.analytics

import android.content.Context

/**
 * Tracking for the app's own API server: each hit is handed to [YappliAnalyticsWorker], which posts
 * it once the device is online.
 */
class YLYappliAnalytics(private val context: Context) {
    suspend fun sendScreenTracking(name: String?, id: String?) {
        enqueue("screen", mapOf("name" to name, "id" to id))
    }

    suspend fun sendEventTracking(category: String, action: String, label: String?, value: Long?) {
        enqueue("event", mapOf("category" to category, "action" to action, "label" to label, "value" to value))
    }

    fun enqueue(type: String, values: Map<String, Any?>) = YappliAnalyticsWorker.enqueue(context, type, values)
}
