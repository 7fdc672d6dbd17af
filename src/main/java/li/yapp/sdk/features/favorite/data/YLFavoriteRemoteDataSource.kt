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

/** The favourites of the API server. */
class YLFavoriteRemoteDataSource(context: Context, client: OkHttpClient) {
    interface Api {
        @POST("api/favorite/add")
        fun addFavorite(@Query("id") id: String): Single<Response<Unit>>

        @POST("api/favorite/delete")
        fun deleteFavorite(@Query("id") id: String): Single<Response<Unit>>

        @GET("api/favorite/list")
        fun getFavorites(): Single<List<String>>
    }

    private val api = Retrofit.Builder().baseUrl(YLAPIUtil.endpoint(context).url + "/").client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api::class.java)

    fun addFavorite(id: String) = api.addFavorite(id)

    fun deleteFavorite(id: String) = api.deleteFavorite(id)

    fun getFavorites() = api.getFavorites()
}
