/*
 * Fetches an atom page with a blocking OkHttp call on the IO dispatcher. The body is parsed with
 * the shared Gson, and the result is mapped to entities by a new AtomLayoutMapper on each call.
 */
package li.yapp.sdk.features.atom.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.mapper.AtomLayoutMapper
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** Fetches an atom page feed from the API server and maps it to its entities. */
class AtomPageRepository(private val okHttpClient: OkHttpClient) {
    suspend fun fetchPage(url: String): BasicPage = withContext(Dispatchers.IO) {
        val json = okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
            // A non-2xx status throws an IOException carrying the code and url; use closes the
            // response either way.
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            YLGsonUtil.gson().fromJson(it.body!!.charStream(), AtomLayoutJSON::class.java)
        }
        AtomLayoutMapper().mapToPage(json)
    }
}
