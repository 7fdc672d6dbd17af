package li.yapp.sdk.features.video.domain.entry

data class YLVideoData(val title: String, val videos: List<Video>) {
    data class Video(val id: String, val title: String, val href: String)

    /** How the list shows its videos: the number of columns. */
    enum class Style(val spanCount: Int) { LIST(1), GRID(2) }
}
