/*
 * An album as loaded for playback: its name, id and track cells.
 */
package li.yapp.sdk.features.music.domain.model

data class YLMusicData(val albumName: String, val id: String, val cells: List<Cell>) {
    data class Cell(val id: String, val title: String, val artist: String, val url: String)
}
