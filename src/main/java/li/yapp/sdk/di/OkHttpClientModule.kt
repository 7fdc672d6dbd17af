/*
 * Provides an OkHttpClient whose single interceptor runs on every request. It compares each
 * request's host with the API endpoint's host, evaluated per request. On a match it sends a copy
 * carrying X-UUID and X-ADID headers; requests to other hosts go out unchanged.
 */
package li.yapp.sdk.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.repository.activity.YLBigBangRemoteDataSource
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
class OkHttpClientModule {
    /** The app's one client: its requests to the API server carry the install's UUID and advertising id, as the device-id request does. */
    @Singleton
    @Provides
    fun provideOkHttpClient(@ApplicationContext context: Context, adIdManager: YLAdIDManager): OkHttpClient =
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // header replaces any earlier value of the same name; a missing advertising id is sent
            // as an empty string.
            chain.proceed(
                if (request.url.host != YLAPIUtil.endpoint(context).host) request
                else request.newBuilder()
                    .header("X-UUID", YLBigBangRemoteDataSource.DeviceInfo(context).getUUID(false))
                    .header("X-ADID", adIdManager.adId ?: "")
                    .build()
            )
        }.build()
}
