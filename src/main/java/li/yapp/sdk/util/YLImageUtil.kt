package li.yapp.sdk.util

import android.content.Context
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

object YLImageUtil {
    data class Size(val width: Int, val height: Int)

    private val SIZE_IN_NAME = Regex("(\\d+)x(\\d+)")

    /**
     * The server names its images with their pixel size ("photo_640x480.jpg"); a name without one
     * gives the display width as a square.
     */
    @JvmStatic
    fun parseImageUrlToSize(context: Context, url: String): Size {
        val name = url.substringBefore('?').substringAfterLast('/')
        val match = SIZE_IN_NAME.find(name)
        if (match != null) {
            return Size(match.groupValues[1].toInt(), match.groupValues[2].toInt())
        }
        val width = context.resources.displayMetrics.widthPixels
        return Size(width, width)
    }

    @JvmStatic
    fun setImageWithUri(context: Context, imageView: ImageView, url: String) {
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(imageView).build())
    }
}
