package li.yapp.sdk.features.favorite.data.api

import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink

/** The favourites page: the entries that can be favourites and the toolbar's link. */
class YLFavoriteJSON {
    var feed = Feed()

    class Feed {
        var title = ""
        var toolbar: Toolbar? = null
        var entry: List<YLEntry> = emptyList()
    }

    class Toolbar {
        var title = ""
        var link: List<YLLink> = emptyList()
    }
}
