package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.R
import okhttp3.HttpUrl.Companion.toHttpUrl

object YLAPIUtil {
    /** The system property that points the app at its API server; the string resource is the default. */
    const val ENDPOINT_PROPERTY = "yl.api.endpoint"

    data class Endpoint(val url: String, val scheme: String, val host: String, val port: Int)

    @JvmStatic
    fun endpoint(context: Context): Endpoint {
        val url = System.getProperty(ENDPOINT_PROPERTY) ?: context.getString(R.string.api_endpoint)
        val httpUrl = url.toHttpUrl()
        return Endpoint(url.trimEnd('/'), httpUrl.scheme, httpUrl.host, httpUrl.port)
    }
}
