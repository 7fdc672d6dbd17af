package li.yapp.sdk.repository.activity

import android.content.Context
import app.mapper.ApiResponseMapper
import app.rx.handlers.BoundHandler
import app.ui.handlers.ViewModelResultConsumer
import io.reactivex.Observable
import io.reactivex.functions.Function
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import retrofit2.http.GET
import retrofit2.http.HeaderMap

/**
 * Device registration at start: the stored device id, else the API server's (a taken X-UUID gets a
 * new one and one retry), saved under the SKU; the bootstrap JSON requested with it.
 */
class YLBigBangRepository(context: Context, private val adIdManager: YLAdIDManager) {
    val remoteDataSource = YLBigBangRemoteDataSource(context)
    val localDataSource = YLBigBangLocalDataSource(context)
    val federatedIdStore: YLBigBangLocalDataSource get() = localDataSource

    private val bootstrapApi = remoteDataSource.retrofit.create(BootstrapApi::class.java)

    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> {
        val headers = mapOf(HEADER_UUID to remoteDataSource.deviceInfo.getUUID(false), HEADER_ADID to (adIdManager.adId ?: ""))
        return localDataSource.requestApplicationDeviceId()
            .onErrorReturn(fn(ApiResponseMapper.errorToBigBangJson))
            .flatMap(fn<YLBigBangJSON, Observable<YLBigBangJSON>>(BoundHandler(this, headers, 4)))
            .onErrorResumeNext(fn<Throwable, Observable<YLBigBangJSON>>(BoundHandler(headers, remoteDataSource, 3)))
            .doOnNext(ViewModelResultConsumer(this, 8))
    }

    fun requestBootstrap(headers: Map<String, String>): Observable<YLBootstrapJSON> = bootstrapApi.requestBootstrap(headers)

    interface BootstrapApi {
        @GET("api/bootstrap")
        fun requestBootstrap(@HeaderMap headers: Map<String, String>): Observable<YLBootstrapJSON>
    }

    companion object {
        const val HEADER_UUID = "X-UUID"
        const val HEADER_ADID = "X-ADID"

        /** The first commit's merged handlers are untyped; each is given the type of its step. */
        @Suppress("UNCHECKED_CAST")
        private fun <T, R> fn(function: Function<*, *>) = function as Function<T, R>
    }
}
