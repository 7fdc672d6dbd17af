/*
 * Maps a Bundle to an Observable for a PDF: a download for "url", a local-file URI for a "path"
 * inside the cache directory, and an error otherwise.
 */
package app.callbacks

import android.os.Bundle
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableCreate
import li.yapp.sdk.fragment.PdfDownloadOnSubscribe
import li.yapp.sdk.fragment.YLPDFFragment
import java.io.File

class BundlePdfMapper(private val fragment: YLPDFFragment) : Function<Any, Any> {

    override fun apply(input: Any): Any {
        val bundle = input as Bundle
        // A "url" key wins even when "path" is also present.
        if (bundle.containsKey("url")) {
            val downloadOnSubscribe = PdfDownloadOnSubscribe(bundle, fragment)
            return ObservableCreate(downloadOnSubscribe)
        }
        if (bundle.containsKey("path")) {
            val filePath = bundle.getString("path")
            if (filePath != null) {
                val source = File(filePath)
                val cacheDir = fragment.requireActivity().cacheDir
                // Only files inside the app's cache directory are accepted, compared by whole
                // segments of the resolved paths
                if (source.canonicalFile.toPath().startsWith(cacheDir.canonicalFile.toPath())) {
                    source.length().let { "file size = $it" }
                    // The fragment's pdfFile is set here, before any subscriber receives the file
                    // URI.
                    fragment.pdfFile = source
                    return ObservableCreate(FileUriEmitter(source))
                }
            }
        }
        // Reached when neither key is present, the path is null, or the file lies outside the
        // cache; subscribers get the "No argument" error.
        return ObservableCreate(LinkPredicate.NO_ARGUMENT_ERROR)
    }
}
