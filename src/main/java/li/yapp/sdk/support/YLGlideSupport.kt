/*
 * Loads images by url through the context's shared coil ImageLoader, either into a view with a
 * chosen scaling or as a bitmap handed to a callback. Instances come from with(context) or
 * with(fragment); each call enqueues a request and returns at once.
 */
package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.size.Scale
import li.yapp.sdk.util.YLImageUtil

/** Image loading through the app's coil ImageLoader. */
class YLGlideSupport private constructor(private val context: Context) {
    interface BitmapCallback {
        fun onLoaded(bitmap: Bitmap)
    }

    fun load(url: String, callback: BitmapCallback) {
        // Hardware bitmaps are off so the callback gets a readable software bitmap; a result that
        // is not a BitmapDrawable never reaches the callback.
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).allowHardware(false)
            .target { (it as? BitmapDrawable)?.bitmap?.let(callback::onLoaded) }.build())
    }

    fun fitCenter(url: String, view: ImageView, placeholder: Drawable?, crossfade: Boolean) {
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).placeholder(placeholder).crossfade(crossfade)
            .scale(Scale.FIT).target(view).build())
    }

    fun fitCenter(url: String, view: ImageView) {
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        // This overload uses coil's view defaults, with no placeholder and no explicit scale.
        view.load(url)
    }

    fun centerCrop(url: String, imageView: ImageView, size: YLImageUtil.Size, crossfade: Boolean) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The image is decoded at the given size, such as one from
        // YLImageUtil.parseImageUrlToSize, then cropped to fill the view.
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).size(size.width, size.height)
            .crossfade(crossfade).target(imageView).build())
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = YLGlideSupport(context)

        @JvmStatic
        fun with(fragment: Fragment) = YLGlideSupport(fragment.requireContext())
    }
}
