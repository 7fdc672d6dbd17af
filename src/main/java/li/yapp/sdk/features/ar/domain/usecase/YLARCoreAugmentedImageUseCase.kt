/*
 * Turns each feed entry into an image for the AR session: its title, its downloaded content image
 * and its first link's href. Bitmaps download one by one inside map on the Single's thread, and an
 * entry without links makes first() throw, failing the whole list.
 */
package li.yapp.sdk.features.ar.domain.usecase

import android.graphics.Bitmap
import io.reactivex.Single
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository

class YLARCoreAugmentedImageUseCase(private val repository: YLARCoreAugmentedImageRepository) {
    class Image(val name: String, val bitmap: Bitmap, val movieUrl: String)

    /** The feed's images (downloaded) with their movie clips, in feed order. */
    fun getImages(url: String): Single<List<Image>> = repository.getJSON(url).map { json ->
        json.feed.entry.map { Image(it.title, repository.getBitmap(it.getContentImageUrl()), it.link.first().href) }
    }
}
