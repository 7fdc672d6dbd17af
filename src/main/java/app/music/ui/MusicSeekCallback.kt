/*
 * On each tick, seeks the media session's player 1000 ms forward (kind 0) or back (other kinds)
 * from its position, with a missing player counted as 0; for example, 5000 becomes 6000 or 4000.
 */
package app.music.ui

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.music.YLMusicService

class MusicSeekCallback(val callback: YLMusicService.MediaSessionCallback, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when(kind) {
            0 -> run {
                val tick = value as Long
                callback.onSeekTo(((callback.player?.currentPosition) ?: 0L) + 1_000)
            }
            else -> run {
                val tick = value as Long
                callback.onSeekTo(((callback.player?.currentPosition) ?: 0L) - 1_000)
            }
        }
    }
}
