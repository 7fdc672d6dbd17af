/*
 * Posts notifications on the default channel, creating it first on each call, and attaches a
 * content intent only when a url is present.
 */
package li.yapp.sdk.features.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.rx.handlers.CallbackDispatcher
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Random
import javax.inject.Inject
import li.yapp.sdk.R

/** Shows push messages in the default channel; a tap opens the main screen at the message's url. */
class YLNotifier @Inject constructor(@ApplicationContext private val context: Context) {
    private val manager get() = context.getSystemService(NotificationManager::class.java)

    fun createDefaultChannel() {
        manager.createNotificationChannel(NotificationChannel(
            context.getString(R.string.notification_channel_default_id),
            context.getString(R.string.notification_channel_default_name), NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun notify(title: String?, body: String?, url: String?) {
        // Creating a channel whose id already exists does not add a second one, so this can run
        // before every notification.
        createDefaultChannel()
        val builder = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_default_id))
            .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(body).setAutoCancel(true)
        if (!url.isNullOrEmpty()) builder.setContentIntent(CallbackDispatcher.variant0.handleUrl(context, url, ""))
        // A random id per notification means a new one normally adds a row instead of replacing an
        // earlier one; an equal id would replace it.
        manager.notify(Random().nextInt(), builder.build())
    }
}
