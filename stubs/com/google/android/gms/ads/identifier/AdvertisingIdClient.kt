// Stand-in for the Play services advertising-id client: this device has no advertising id.
package com.google.android.gms.ads.identifier

import android.content.Context

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic fun getAdvertisingIdInfo(context: Context) = Info(null, true)
}
