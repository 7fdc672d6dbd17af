/*
 * Fetches a feed over OkHttp and maps its entries to album cells or photo cells. Both public calls
 * share fetch, which runs the blocking call on the IO dispatcher.
 */
package li.yapp.sdk.features.photo.data

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches the photo tab's albums and an album's photos from the API server. */
class YLPhotoRepository(private val okHttpClient: OkHttpClient) {
    class YLPhotoJSON : YLCommonJSON() {
        var feed = YLCommonFeed<YLEntry>()
    }

    suspend fun getPhotoCells(url: String): List<YLPhotoCell> =
        fetch(url).map { YLPhotoCell(it.title, it.getContentImageUrl(), it.urlLink) }

    suspend fun getPhotoDetailCells(url: String): List<YLPhotoDetailCell> =
        fetch(url).map { YLPhotoDetailCell(it.title, it.id, it.getContentImageUrl()) }

    private suspend fun fetch(url: String): List<YLEntry> = withContext(Dispatchers.IO) {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
            // Any non-2xx status throws IOException with the code and url, which reaches the
            // caller of either method.
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            // use closes the response after parsing; a null body throws at the !! assertion.
            YLGsonUtil.gson().fromJson(it.body!!.charStream(), YLPhotoJSON::class.java).feed.entry
        }
    }
}
