/*
 * Fetches a URL synchronously through YLService inside Single.fromCallable, so the call runs on
 * the subscribing scheduler. A failed status or null body errors with HttpException; otherwise
 * Gson parses the body into YLVideoJSON and the body is closed.
 */
package li.yapp.sdk.features.video.data

import io.reactivex.Single
import li.yapp.sdk.features.video.data.api.YLVideoJSON
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.util.YLGsonUtil
import retrofit2.HttpException

class YLVideoRemoteDataSource(private val service: YLService) {
    fun getVideoJSON(url: String): Single<YLVideoJSON> = Single.fromCallable {
        val response = service.get(url).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw HttpException(response)
        body.use { YLGsonUtil.gson().fromJson(it.charStream(), YLVideoJSON::class.java) }
    }
}
