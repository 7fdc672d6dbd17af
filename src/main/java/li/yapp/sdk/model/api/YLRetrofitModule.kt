package li.yapp.sdk.model.api

import android.app.Application
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.util.YLAPIUtil
import retrofit2.Retrofit

object YLRetrofitModule {
    /** A service on the app's client; followRedirects false hands a 3xx answer to the caller as is. */
    @JvmStatic
    fun createYLService(application: Application, followRedirects: Boolean): YLService {
        val client = (application as YLApplication).requestCacheObservable.client.newBuilder()
            .followRedirects(followRedirects)
            .followSslRedirects(followRedirects)
            .build()
        return Retrofit.Builder()
            .baseUrl(YLAPIUtil.endpoint(application).url + "/")
            .client(client)
            .build()
            .create(YLService::class.java)
    }
}
