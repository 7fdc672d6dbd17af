/*
 * Fetches the AR feed and its images with blocking YLService.get calls. Both go through body(),
 * which turns an unsuccessful or bodiless response into an HttpException. getJSON defers its call
 * into a Single that runs on subscribe, while getBitmap blocks the calling thread at once.
 */
package li.yapp.sdk.features.ar.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import java.io.IOException
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.ResponseBody
import retrofit2.HttpException

/** The AR feed (an entry per image: content src the image, first link its movie clip) and its images. */
class YLARCoreAugmentedImageRemoteDataSource(private val service: YLService) {
    class YLARCoreAugmentedImageJSON : YLCommonJSON() {
        var feed = YLCommonFeed<YLEntry>()
    }

    fun getJSON(url: String): Single<YLARCoreAugmentedImageJSON> = Single.fromCallable {
        body(url).use { YLGsonUtil.gson().fromJson(it.charStream(), YLARCoreAugmentedImageJSON::class.java) }
    }

    /**
     * A body that BitmapFactory cannot decode gives null and so an IOException; use closes the
     * body either way.
     */
    fun getBitmap(url: String): Bitmap = body(url).use { BitmapFactory.decodeStream(it.byteStream()) } ?: throw IOException("No image at $url")

    private fun body(url: String): ResponseBody {
        val response = service.get(url).execute()
        // An error status and a missing body both throw, which fails the surrounding Single.
        return response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
    }
}
