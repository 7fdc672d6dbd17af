// Stand-in for the Salesforce Marketing Cloud SDK: the app's answer to a tapped message's url.
package com.salesforce.marketingcloud

import android.app.PendingIntent
import android.content.Context

interface UrlHandler {
    fun handleUrl(context: Context, url: String, buttonAction: String): PendingIntent?
}
