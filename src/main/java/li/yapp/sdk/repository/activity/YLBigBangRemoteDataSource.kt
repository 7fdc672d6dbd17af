/*
 * Reaches the API server for the device id through a Retrofit client on the configured endpoint,
 * with Gson parsing and RxJava 2 observables. It also keeps a per-install UUID in shared
 * preferences.
 */
package li.yapp.sdk.repository.activity

import android.content.Context
import io.reactivex.Observable
import java.util.UUID
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.util.YLAPIUtil
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap

class YLBigBangRemoteDataSource(context: Context) {
    val deviceInfo = DeviceInfo(context)

    /**
     * The slash is appended because YLAPIUtil.endpoint trims it and Retrofit needs a base url
     * ending in one; the repository builds its bootstrap API on this same instance.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(YLAPIUtil.endpoint(context).url + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val api = retrofit.create(Api::class.java)

    /** Asks the API server for this install's device id; a taken X-UUID fails with HTTP 409. */
    fun requestApplicationDeviceId(headers: Map<String, String>): Observable<YLBigBangJSON> =
        api.requestApplicationDeviceId(headers)

    interface Api {
        @GET("api/device/id")
        fun requestApplicationDeviceId(@HeaderMap headers: Map<String, String>): Observable<YLBigBangJSON>
    }

    /** The install's UUID, kept in preferences; renew makes and keeps a new one. */
    class DeviceInfo(context: Context) {
        private val preferences = context.getSharedPreferences("yl_device_info", Context.MODE_PRIVATE)

        fun getUUID(renew: Boolean): String {
            val stored = preferences.getString("uuid", null)
            // Returns the stored UUID unless none exists or renew is set. Otherwise a new random
            // UUID is written with apply, in the background, and returned at once.
            if (stored != null && !renew) return stored
            return UUID.randomUUID().toString().also { preferences.edit().putString("uuid", it).apply() }
        }
    }
}
