package li.yapp.sdk.model

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The advertising id, read once (the client blocks: not on the main thread). Null when the device
 * has none or the user limits ad tracking.
 */
@Singleton
class YLAdIDManager @Inject constructor(@ApplicationContext private val context: Context) {
    val adId: String? by lazy {
        runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(context).takeUnless { it.isLimitAdTrackingEnabled }?.id
        }.getOrNull()
    }
}
