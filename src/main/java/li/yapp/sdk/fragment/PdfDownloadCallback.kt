/*
 * An OkHttp callback that writes a successful response body to a file in the fragment's cache
 * directory. The file is named after the URL's last non-empty path segment, or download.pdf. It
 * stores that file on the fragment and emits its file URL. A network failure, an unsuccessful code
 * or a fragment without a context errors the emitter instead.
 */
package li.yapp.sdk.fragment

import io.reactivex.ObservableEmitter
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Saves a downloaded PDF in the cache directory and emits its "file://" path. */
class PdfDownloadCallback(
    private val fragment: YLPDFFragment,
    private val emitter: ObservableEmitter<Any?>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        emitter.tryOnError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val cacheDir = fragment.context?.cacheDir
            if (!it.isSuccessful || cacheDir == null) {
                emitter.tryOnError(Throwable("Cant connect"))
                return
            }
            val name = it.request.url.pathSegments.lastOrNull { s -> s.isNotEmpty() } ?: "download.pdf"
            val file = File(cacheDir, name)
            file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
            fragment.pdfFile = file
            emitter.onNext("file://${file.path}")
        }
    }
}
