// Stand-in for the Salesforce Marketing Cloud SDK: the channel a message is shown in.
package com.salesforce.marketingcloud.notifications

import android.content.Context

class NotificationMessage(val title: String?, val alert: String, val url: String?)

class NotificationManager {
    fun interface NotificationChannelIdProvider {
        fun getNotificationChannelId(context: Context, message: NotificationMessage): String
    }
}
