/*
 * Maps a video feed into YLVideoData: the feed title, plus each entry's id, title and first link's
 * href. An entry with no links gets an empty href. getVideo returns the raw feed unmapped.
 */
package li.yapp.sdk.features.video.domain.usecase

import io.reactivex.Single
import li.yapp.sdk.features.video.data.YLVideoRepository
import li.yapp.sdk.features.video.data.api.YLVideoJSON
import li.yapp.sdk.features.video.domain.entry.YLVideoData

class YLVideoUseCase(private val repository: YLVideoRepository) {
    fun getVideoData(url: String): Single<YLVideoData> = repository.getVideoJSON(url).map { json ->
        YLVideoData(json.feed.title, json.feed.entry.map { YLVideoData.Video(it.id, it.title, it.link.firstOrNull()?.href ?: "") })
    }

    /** The feed of one video, for VideoRedirectConsumer. */
    fun getVideo(url: String): Single<YLVideoJSON> = repository.getVideoJSON(url)
}
