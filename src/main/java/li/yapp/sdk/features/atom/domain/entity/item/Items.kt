/*
 * Defines the item entities of the atom tree. Each TextItem variant pairs its content with the
 * appearance class of the same layout name, so the item's kind fixes which styles its texts get.
 * The image item stands apart as a plain AtomObject with one image and no texts.
 */
package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.*

/** An item of texts (main, sub, option, as many as its appearance has) and an optional image. */
interface TextItem : AtomObject {
    // Content and style are kept apart. The type allows an imageUrl even with a VerticalD or
    // VerticalE appearance, whose mainImage is null.
    val imageUrl: String?
    val texts: List<String>
    val link: String?
    val appearance: ItemAppearance
}

/**
 * texts match appearance.texts by index. Nothing here checks that the two lists have the same
 * length.
 */
data class HorizontalAItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: HorizontalAItemAppearance) : TextItem
data class HorizontalBItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: HorizontalBItemAppearance) : TextItem
data class HorizontalCItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: HorizontalCItemAppearance) : TextItem
data class VerticalAItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: VerticalAItemAppearance) : TextItem
data class VerticalBItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: VerticalBItemAppearance) : TextItem
data class VerticalCItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: VerticalCItemAppearance) : TextItem
data class VerticalDItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: VerticalDItemAppearance) : TextItem
data class VerticalEItem(override val id: String, override val imageUrl: String?, override val texts: List<String>, override val link: String?, override val appearance: VerticalEItemAppearance) : TextItem

/**
 * Not a TextItem: it has no texts, and its appearance is the Frame-only ImageAItemAppearance.
 */
data class ImageAItem(override val id: String, val imageUrl: String?, val link: String?, val appearance: ImageAItemAppearance) : AtomObject
