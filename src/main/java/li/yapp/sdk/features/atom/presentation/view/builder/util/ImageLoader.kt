package li.yapp.sdk.features.atom.presentation.view.builder.util

import android.widget.ImageView
import coil.request.ImageRequest
import li.yapp.sdk.features.atom.domain.entity.appearance.Image

/** Loads an item's image in its trim (inscribed fits, circumscribed crops) over its no-image colour. */
class ImageLoader(private val imageLoader: coil.ImageLoader) {
    suspend fun load(imageView: ImageView, url: String?, image: Image) {
        imageView.scaleType = if (image.trimType == Image.TrimType.Circumscribed) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(image.noImageBackgroundColor)
        url ?: return
        imageLoader.execute(ImageRequest.Builder(imageView.context).data(url).target(imageView).build())
    }
}
