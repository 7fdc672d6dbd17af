package li.yapp.sdk.features.freelayout.data

import li.yapp.sdk.model.gson.YLLink

/** What a cell asks of its screen. */
interface YLBioCallback {
    fun onLinkClick(link: YLLink)
    fun onSearch(cell: YLBioSearchBarCell)
    fun historyItemClick()
}
