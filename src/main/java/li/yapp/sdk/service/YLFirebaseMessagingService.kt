package li.yapp.sdk.service

import android.app.Service

class YLFirebaseMessagingService : Service() {
    override fun onBind(intent: android.content.Intent): android.os.IBinder? = null
}
