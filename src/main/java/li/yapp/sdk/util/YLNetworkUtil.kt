/*
 * Network helpers that report whether the device has a connected active network and start an
 * asynchronous PDF download that carries the stored activation code.
 */
package li.yapp.sdk.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import li.yapp.sdk.config.YLActivationCodeManager
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

object YLNetworkUtil {
    /**
     * Returns false when the connectivity service or the active network is missing.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

    /** GETs the PDF at url (with the app's activation code) on the client's threads; callback gets the response. */
    @JvmStatic
    fun downloadPDF(activity: Activity, client: OkHttpClient, url: String, callback: Callback) {
        val builder = Request.Builder().url(url)
        val code = YLActivationCodeManager.getInstance(activity).activationCode
        // An absent or empty code sends no header at all rather than an empty one.
        if (!code.isNullOrEmpty()) {
            builder.header(YLActivationCodeManager.HEADER_ACTIVATION_CODE, code)
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback runs off the main
        // thread.
        client.newCall(builder.build()).enqueue(callback)
    }
}
