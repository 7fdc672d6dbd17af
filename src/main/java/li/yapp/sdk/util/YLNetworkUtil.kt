package li.yapp.sdk.util

import android.content.Context
import android.net.ConnectivityManager

object YLNetworkUtil {
    @JvmStatic
    fun isOnline(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
}
