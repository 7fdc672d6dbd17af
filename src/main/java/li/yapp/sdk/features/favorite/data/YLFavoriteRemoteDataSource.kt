/*
 * Retrofit client for the favourite endpoints. The API interface is implemented by delegating to a
 * Retrofit proxy built once per instance on the given OkHttpClient, with Gson decoding and RxJava
 * 2 Single results.
 */
package li.yapp.sdk.features.favorite.data

import android.content.Context
import io.reactivex.Single
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface YLFavoriteApi {
    /**
     * The id is sent as a query parameter of the POST, with no request body.
     */
    @POST("api/favorite/add")
    fun addFavorite(@Query("id") id: String): Single<Response<Unit>>

    @POST("api/favorite/delete")
    fun deleteFavorite(@Query("id") id: String): Single<Response<Unit>>

    @GET("api/favorite/list")
    fun getFavorites(): Single<List<String>>
}

/**
 * A slash is appended because Retrofit requires the base url to end in one before it resolves
 * relative paths such as api/favorite/add.
 */
class YLFavoriteRemoteDataSource(context: Context, client: OkHttpClient) : YLFavoriteApi by Retrofit.Builder()
    .baseUrl(YLAPIUtil.endpoint(context).url + "/").client(client)
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build().create(YLFavoriteApi::class.java)
