/*
 * Shows a page bitmap once it is delivered. It sets the image, hides that page's progress bar and
 * animates the page container's layout change. It also stores the bitmap's pixel size on the
 * adapter.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import li.yapp.sdk.view.YLImageViewTouch

class PageBitmapObserver(
    val imageView: YLImageViewTouch,
    val progressBar: ProgressBar,
    val pageContainer: View,
    val adapter: YLBookReaderActivity.BookPageAdapter
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        (t as Bitmap).also {
            // The zoom limits are passed as 1 and 7, together with the view's current display
            // matrix.
            imageView.setImageBitmap(
                it,
                imageView.displayMatrix,
                1f, 7f
            )
            progressBar.visibility = View.INVISIBLE
            TransitionManager.beginDelayedTransition(pageContainer as ViewGroup)
            // The adapter records the size of the most recently loaded page.
            adapter.pageSize = Size(it.width, it.height)
        }
    }
}
