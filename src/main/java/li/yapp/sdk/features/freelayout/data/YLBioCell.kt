package li.yapp.sdk.features.freelayout.data

import li.yapp.sdk.model.gson.YLEntry

/** One row of a free-layout page, made from one entry (a carousel from a run of entries). */
abstract class YLBioCell(val entry: YLEntry) {
    var callback: YLBioCallback? = null

    fun onClick() {
        entry.link.firstOrNull { it.canLoadUrl() }?.let { callback?.onLinkClick(it) }
    }
}

class YLBioNormalCell(entry: YLEntry) : YLBioCell(entry)

class YLBioDividedCell(entry: YLEntry) : YLBioCell(entry)

class YLBioCarouselCell(entry: YLEntry) : YLBioCell(entry) {
    val items = mutableListOf(entry)
}

/** A search field over the entry's link, offering the saved search words. */
class YLBioSearchBarCell(entry: YLEntry, val histories: List<String>) : YLBioCell(entry) {
    var searchText = ""
        private set

    fun setSearchText(text: String) {
        searchText = text
    }

    fun search() {
        if (searchText.isNotBlank()) callback?.onSearch(this)
    }
}
