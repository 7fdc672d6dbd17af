package li.yapp.sdk.features.point2.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.util.YLGsonUtil
import java.io.IOException

/** The signed-in member's point card as the server answers it. */
data class YLPointCard(val title: String?, val name: String?, val points: Long, val unit: String?)

class YLPointCardRepository(private val context: Context, private val service: YLService) {
    /** The card at url, the request carrying the member's cookie; a refused or failed request throws. */
    suspend fun getPointCard(url: String, cookie: String?): YLPointCard = withContext(Dispatchers.IO) {
        val request = service.get(url).request().newBuilder().apply { if (cookie != null) header("Cookie", cookie) }.build()
        (context.applicationContext as YLApplication).requestCacheObservable.client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            YLGsonUtil.gson().fromJson(it.body!!.string(), YLPointCard::class.java)
        }
    }
}
