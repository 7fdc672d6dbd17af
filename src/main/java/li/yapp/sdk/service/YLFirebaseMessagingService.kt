package li.yapp.sdk.service

import com.google.firebase.messaging.RemoteMessage
import li.yapp.sdk.features.notification.YLNotifier

/** Shows each push message; its "url" data is where a tap opens the main screen. */
class YLFirebaseMessagingService : Hilt_YLFirebaseMessagingService() {
    lateinit var notifier: YLNotifier

    override fun onMessageReceived(message: RemoteMessage) {
        notifier.notify(message.notification?.title, message.notification?.body ?: message.data["message"], message.data["url"])
    }
}
