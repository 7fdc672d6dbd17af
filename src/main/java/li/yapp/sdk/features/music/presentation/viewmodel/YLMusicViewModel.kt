/*
 * Turns a parsed feed into player colours and track cells held as LiveData, then drives the
 * service's session callback as tracks are played, paused and skipped. Only play sets currentCell,
 * and togglePlay and skip read it to choose what happens next. isPlaying follows the last command
 * this view model sent, not the session's own state.
 */
package li.yapp.sdk.features.music.presentation.viewmodel

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.features.music.YLMusicService
import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.features.music.domain.model.YLMusicData

/** The album, its tracks, the track playing and the player's colours. */
class YLMusicViewModel(application: Application) : AndroidViewModel(application) {
    val musicData = MutableLiveData<YLMusicData?>()
    val cells = MutableLiveData<List<YLMusicData.Cell>>()
    val designConfig = MutableLiveData<DesignConfig>()
    val isPlaying = MutableLiveData(false)
    var currentCell: YLMusicData.Cell? = null
        private set
    val session get() = YLMusicService.callback

    /** The tab opens at the player once a track of this album was chosen. */
    fun shouldTransitionPlayer() = currentCell != null

    fun setData(json: YLMusicJSON) {
        val feed = json.feed
        val app = getApplication<Application>()
        // Each colour is the feed category's appearance value for the key, parsed by
        // Color.parseColor; a null value falls back to the given default, and a malformed string
        // makes parseColor throw.
        fun color(key: String, default: Int) = feed.category.getCategoryAppearance(app, key)?.let(Color::parseColor) ?: default
        val button = color("player_button_color", Color.DKGRAY)
        val bar = color("player_bar_button_color", Color.DKGRAY)
        // The bar colour fills the bar button and the bar's prev, play and skip buttons; the
        // button colour fills the player's prev, play and skip buttons.
        designConfig.value = DesignConfig(bar, button, button, button, bar, bar, bar,
            color("player_bar_progress_tint_color", Color.BLUE), color("player_bar_progress_background_tint_color", Color.LTGRAY),
            color("list_border_color", Color.LTGRAY))
        val data = YLMusicData(feed.title, feed.id, feed.entry.map { YLMusicData.Cell(it.id, it.title, it.summary, it.link.firstOrNull()?.href ?: "") })
        musicData.value = data
        cells.value = data.cells
    }

    fun play(cell: YLMusicData.Cell) {
        currentCell = cell
        session.onPlayFromUri(cell.url)
        isPlaying.value = true
    }

    fun togglePlay() {
        // With no current track it falls back to the first cell, and it does nothing when there
        // are no cells.
        val cell = currentCell ?: cells.value?.firstOrNull() ?: return
        when {
            currentCell == null -> play(cell)
            isPlaying.value == true -> session.onPause().also { isPlaying.value = false }
            else -> session.onPlay().also { isPlaying.value = true }
        }
    }

    /** The next (or, by -1, the previous) track, round the album. */
    fun skip(by: Int) {
        val list = cells.value ?: return
        if (list.isEmpty()) return
        val index = list.indexOf(currentCell)
        // Wraps round both ends: with 3 tracks and the first playing, skip(-1) gives (0 - 1 + 3) %
        // 3 = 2, the last track. No current track, or one not in the list, starts the first.
        play(if (index < 0) list[0] else list[(index + by + list.size) % list.size])
    }

    data class DesignConfig(
        val playerBarButtonColor: Int, val playerPrevButtonColor: Int, val playerPlayButtonColor: Int,
        val playerSkipButtonColor: Int, val playerBarPrevButtonColor: Int, val playerBarPlayButtonColor: Int,
        val playerBarSkipButtonColor: Int, val playerBarProgressTintColor: Int,
        val playerBarProgressBackgroundTintColor: Int, val listBorderColor: Int
    )
}
