package li.yapp.sdk.features.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Random
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLMainActivity

/** Shows push messages in the default channel; a tap opens the main screen at the message's url. */
class YLNotifier @Inject constructor(@ApplicationContext private val context: Context) {
    private val manager get() = context.getSystemService(NotificationManager::class.java)

    fun createDefaultChannel() {
        manager.createNotificationChannel(NotificationChannel(
            context.getString(R.string.notification_channel_default_id),
            context.getString(R.string.notification_channel_default_name), NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun notify(title: String?, body: String?, url: String?) {
        createDefaultChannel()
        val builder = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_default_id))
            .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(body).setAutoCancel(true)
        if (!url.isNullOrEmpty()) builder.setContentIntent(handleUrl(context, url))
        manager.notify(Random().nextInt(), builder.build())
    }

    companion object {
        // The work of CallbackDispatcher.handleUrl, which takes this over once it compiles.
        @JvmStatic
        fun handleUrl(context: Context, url: String): PendingIntent {
            val intent = Intent(context, YLMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.data = Uri.parse(url)
            return PendingIntent.getActivity(context, Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
