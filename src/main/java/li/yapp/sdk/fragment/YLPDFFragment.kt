/*
 * Builds a vertical layout in code, a name text above a page image, and fills it from the
 * fragment's arguments. reloadData runs those arguments through BundlePdfMapper on the io
 * scheduler. Each item the mapper emits calls showPdf on the main thread, which shows pdfFile's
 * name and renders its first page, while an error shows its message in the name text. okHttpClient
 * is read from the application right before the first load. The one disposable is replaced on each
 * reload and disposed with the view.
 */
package li.yapp.sdk.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.BundlePdfMapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import li.yapp.sdk.application.YLApplication
import okhttp3.OkHttpClient

/** Shows a PDF given by its "url" (downloaded to the cache) or a cached "path": its file name and first page. */
class YLPDFFragment : YLBaseFragment() {
    var okHttpClient: OkHttpClient? = null
    var pdfFile: File? = null
    var nameText: TextView? = null
    var pageImage: ImageView? = null
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        nameText = TextView(context)
        // adjustViewBounds keeps the page's aspect ratio when the image view scales the bitmap to
        // its width.
        pageImage = ImageView(context).apply { adjustViewBounds = true }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameText)
            addView(pageImage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the application is not a YLApplication or its request cache is null; the
        // safe calls keep either case from throwing.
        okHttpClient = (requireActivity().application as? YLApplication)?.requestCacheObservable?.client
        reloadData()
    }

    override fun reloadData() {
        val mapper = BundlePdfMapper(this)
        // Disposing the previous load first means an older load can't call showPdf after a newer
        // one has started.
        disposable?.dispose()
        // The mapper's result is cast unchecked to ObservableSource<Any> so it can be flattened
        // into this chain. pdfFile must be set by the time an item arrives, because showPdf reads
        // only that field.
        @Suppress("UNCHECKED_CAST")
        disposable = Observable.just<Any>(arguments ?: Bundle())
            .flatMap { mapper.apply(it) as ObservableSource<Any> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPdf() }, { e -> nameText?.text = e.message })
    }

    private fun showPdf() {
        // With no file nothing on screen changes.
        val file = pdfFile ?: return
        nameText?.text = file.name
        try {
            // use closes the page and then the renderer, which also closes the descriptor, even
            // when rendering throws. The bitmap matches the page size in points, so an A4 page of
            // 595 by 842 takes 595 × 842 × 4 ≈ 2 MB.
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                renderer.openPage(0).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // A new ARGB_8888 bitmap is transparent, so it is filled white and the page is
                    // drawn on white.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageImage?.setImageBitmap(bitmap)
                }
            }
        } catch (e: Exception) {
            // A page that cannot be rendered leaves the file name alone on screen.
        }
    }

    override fun onDestroyView() {
        // Stops a load still in flight, so its callbacks don't reach views that are gone.
        disposable?.dispose()
        super.onDestroyView()
    }
}
