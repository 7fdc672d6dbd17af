package li.yapp.sdk.model.gson

/**
 * One link of a feed or entry: where it points, what it holds and how it relates to its owner.
 */
class YLLink {
    @JvmField
    var href: String = ""
    @JvmField
    var type: String = ""
    @JvmField
    var rel: String = ""
    @JvmField
    var title: String = ""

    /**
     * A link opens as a page or feed when it has an address and is not an image.
     */
    fun canLoadUrl(): Boolean = href.isNotEmpty() && !type.startsWith("image/")
}
