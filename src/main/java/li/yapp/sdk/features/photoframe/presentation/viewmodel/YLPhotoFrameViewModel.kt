/*
 * Fetches the frame feed at url with the application's OkHttp client, parses it with Gson, and
 * publishes its entries in frames. All state lives in LiveData that YLPhotoFrameFragment observes.
 */
package li.yapp.sdk.features.photoframe.presentation.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Request

/** The frames of the photo frame camera (from its feed), the captured photo, and the back key: back to the camera, else close. */
class YLPhotoFrameViewModel(application: Application) : AndroidViewModel(application) {
    class YLPhotoFrameJSON : YLCommonJSON() {
        var feed = YLCommonFeed<YLCommonEntry>()
    }

    /**
     * Must be set before reloadData, which reads it when the request is built.
     */
    var url = ""
    val frames = MutableLiveData<List<YLCommonEntry>>()
    val loadFailed = MutableLiveData(false)
    val captured = MutableLiveData<Bitmap?>()
    val finish = MutableLiveData(false)

    fun reloadData() {
        // Cleared first, so a retry hides the error until this attempt ends.
        loadFailed.value = false
        val client = getApplication<YLApplication>().requestCacheObservable.client
        viewModelScope.launch {
            runCatching {
                // The blocking execute runs on Dispatchers.IO. The LiveData writes happen
                // afterwards back on viewModelScope's main dispatcher.
                withContext(Dispatchers.IO) {
                    client.newCall(Request.Builder().url(url).build()).execute().use {
                        // A non-2xx response throws, so it lands in onFailure just like a network
                        // or parse error.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
                        YLGsonUtil.gson().fromJson(it.body!!.charStream(), YLPhotoFrameJSON::class.java).feed.entry
                    }
                }
            }.onSuccess { frames.value = it }.onFailure { loadFailed.value = true }
        }
    }

    fun onKey() {
        if (captured.value != null) captured.value = null else finish.value = true
    }
}
