package li.yapp.sdk.repository.activity

import android.content.Context
import app.mapper.ApiResponseMapper
import app.ui.handlers.ViewModelResultConsumer
import app.rx.handlers.BoundHandler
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

    /** Headers are read on subscription: the advertising id client must not run on the main thread. */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> = Observable.defer {
        val headers = mapOf(HEADER_UUID to remoteDataSource.deviceInfo.getUUID(false), HEADER_ADID to (adIdManager.adId ?: ""))
        localDataSource.requestApplicationDeviceId()
            .onErrorReturn { ApiResponseMapper.errorToBigBangJson.apply(it) as YLBigBangJSON }
            .flatMap(BoundHandler(this, headers, 4) as Function<YLBigBangJSON, Observable<YLBigBangJSON>>)
            .onErrorResumeNext(BoundHandler(headers, remoteDataSource, 3) as Function<Throwable, Observable<YLBigBangJSON>>)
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
    }
}
