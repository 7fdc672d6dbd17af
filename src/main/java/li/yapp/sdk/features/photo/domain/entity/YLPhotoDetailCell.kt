package li.yapp.sdk.features.photo.domain.entity

/** A photo of an album. */
data class YLPhotoDetailCell(val title: String?, val id: String?, val imageUrl: String)
