package li.yapp.sdk.features.valvilia.data.api

import li.yapp.sdk.model.gson.YLLink

/** A catalog feed: its categories and products; a detail feed holds the one product. */
class YLValviLiaJSON {
    var feed = Feed()

    class Feed {
        var title = ""
        var category: List<Category> = emptyList()
        var tag: List<Category> = emptyList()
        var entry: List<Product> = emptyList()
    }

    class Category {
        var id = ""
        var title = ""
    }

    class Product {
        var id = ""
        var title = ""
        var category = ""
        var price = ""
        var summary = ""
        var description = ""
        var tag: List<String> = emptyList()
        var link: List<YLLink> = emptyList()
    }
}
