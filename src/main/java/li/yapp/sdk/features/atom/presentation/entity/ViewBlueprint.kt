package li.yapp.sdk.features.atom.presentation.entity

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Frame
import li.yapp.sdk.features.atom.domain.entity.appearance.Image
import li.yapp.sdk.features.atom.domain.entity.appearance.Text
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock

/** What a view builder needs to build one view of an atom page. */
interface ViewBlueprint

/**
 * [gap] lies between the children; [columnCount] > 0 gives each child an equal share of that many
 * columns; [scrolls] puts the layout in a scroll view; [childWidthRatio] > 0 sizes each child as
 * that part of the screen width.
 */
data class LinearLayoutBlueprint(
    val vertical: Boolean, val children: List<ViewBlueprint>, val frame: Frame? = null,
    val background: Background? = null, val gap: Dp = Dp(0f), val columnCount: Int = 0,
    val scrolls: Boolean = false, val childWidthRatio: Float = 0f,
) : ViewBlueprint

/** An optional image and one line of text per part, stacked when [vertical]; [weight] > 0 fills a row. */
data class TextBlueprint(
    val vertical: Boolean, val frame: Frame?, val texts: List<Part>, val imageUrl: String? = null,
    val image: Image? = null, val imageMargin: RectDp? = null, val link: String? = null, val weight: Float = 0f,
) : ViewBlueprint {
    data class Part(val text: String, val appearance: Text, val margin: RectDp? = null)
}

data class ImageItemABlueprint(val frame: Frame, val imageUrl: String?, val image: Image, val link: String?) : ViewBlueprint

data class PointCardBlueprint(val block: PointCardBlock) : ViewBlueprint
