package li.yapp.sdk.features.ebook.domain.entity

/** The book the reader opens: the url of its pages feed. */
data class YLBookData(val url: String)
