package li.yapp.sdk.features.photo.domain.entity

/** An album of the photo tab: its title, cover image and the href of its photos' feed. */
data class YLPhotoCell(val title: String, val imageUrl: String, val href: String)
