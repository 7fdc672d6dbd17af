package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import li.yapp.sdk.util.YLImageUtil

/** Image loading through the app's coil ImageLoader. */
class YLGlideSupport private constructor(private val context: Context) {
    interface BitmapCallback {
        fun onLoaded(bitmap: Bitmap)
    }

    fun load(url: String, callback: BitmapCallback) {
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).allowHardware(false)
            .target { (it as? BitmapDrawable)?.bitmap?.let(callback::onLoaded) }.build())
    }

    fun centerCrop(url: String, imageView: ImageView, size: YLImageUtil.Size, crossfade: Boolean) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).size(size.width, size.height)
            .crossfade(crossfade).target(imageView).build())
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = YLGlideSupport(context)
    }
}
