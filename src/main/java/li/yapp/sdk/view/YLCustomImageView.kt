/*
 * Shows an icon as two stacked images, a selected variant and a normal variant, and cross-fades
 * between them. load adds the selected image at index 0 and the normal one at index 1, and each is
 * fetched asynchronously through YLGlideSupport and tinted when the filter is COLOR. setAlpha is
 * overridden to set the opacity of the two children rather than the container's, so select and
 * isSelect depend on load having been called first.
 */
package li.yapp.sdk.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.support.YLGlideSupport

class YLCustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private fun createIconView(
        imagePath: String, selected: Boolean, color: Int, filterType: YLContent.Filter,
        loadedListener: Runnable?
    ): ImageView {
        var imagePath = imagePath
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        view.adjustViewBounds = true
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (selected) {
            // Only a path ending in ".png" gets the suffix, e.g. "icons/home.png" becomes
            // "icons/home-selected.png"; any other path loads unchanged.
            imagePath = imagePath.replace("\\.png$".toRegex(), "-selected.png")
        }
        setScrollMenuIconBitmap(imagePath,filterType,color,view,loadedListener)
        return view
    }

    private fun setScrollMenuIconBitmap(
        imagePath: String, filterType: YLContent.Filter, color: Int, view: ImageView,
        loadedListener: Runnable?
    ) {
        YLGlideSupport.with(context).load(imagePath, object : YLGlideSupport.BitmapCallback {
            override fun onLoaded(bitmap: Bitmap) {
                view.setImageBitmap(
                    if (filterType == YLContent.Filter.COLOR) createScrollMenuIconBitmap(bitmap, color) else bitmap
                )
                // The listener runs once per finished image, so it can run twice for a single load
                // call.
                loadedListener?.run()
            }
        })
    }

    // Returns a copy of the bitmap tinted with the given color.
    private fun createScrollMenuIconBitmap(bitmap: Bitmap, color: Int): Bitmap {
        val copy = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(copy)
        val paint = Paint()
        // SRC_ATOP keeps each pixel's alpha, so transparent areas stay transparent and visible
        // areas take the color.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(bitmap, 0F, 0F, paint)
        return copy
    }

    /**
     * A child alpha of exactly 1 counts as selected, and children exist only after load.
     */
    val isSelect: Boolean
        get() = getChildAt(0).alpha == 1F

    fun load(url: String, nomalColor: Int, selectColor: Int, filterType: YLContent.Filter, loadedListener: Runnable? = null) {
        // Clearing first keeps the two images at the child indexes that setAlpha and isSelect
        // read.
        removeAllViews()
        addView(
            createIconView(
                YLApplication.getIconPath(url),
                true,
                selectColor,
                filterType,
                loadedListener
            )
        )
        addView(
            createIconView(
                YLApplication.getIconPath(url),
                false,
                nomalColor,
                filterType,
                loadedListener
            )
        )
    }

    fun select(select: Boolean) {
        alpha = if (select) 1F else 0F
    }

    override fun setAlpha(alpha: Float) {
        getChildAt(0).alpha = alpha
        // The two opacities always sum to 1, e.g. 0.3 gives the selected image 0.3 and the normal
        // image 0.7.
        getChildAt(1).alpha = 1 - alpha
    }

}
