/*
 * Holds the appearance values for the atom feature. Frame is the shared box (background, border,
 * margin, padding, corner radius, shadow), and Button, blocks and items implement it. The file
 * also holds text, alignment and image settings.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

/** The box every block, item and button is drawn in. */
interface Frame {
    val background: Background
    val border: Border
    val margin: RectDp
    val padding: RectDp
    val radius: Dp
    val shadowElevation: Dp
}

/** [imageUrl] is drawn over [color] when given. */
data class Background(val color: Int, val imageUrl: String?)

data class Border(val color: Int, val width: RectDp)

/** [maxLines] 0 means no limit. */
data class Text(val color: Int, val size: Float, val bold: Boolean, val maxLines: Int)

enum class VerticalAlignment { Top, Center, Bottom }

enum class HorizontalAlignment { Left, Center, Right }

data class Button(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val gap: Dp, val text: Text, val textHidden: Boolean, val imageHidden: Boolean,
) : Frame

/**
 * ImageItemAViewBuilder uses width as the constraint percent of the item's width. An aspectRatio
 * of Ratio.AUTO keeps the image's own ratio instead of a fixed one.
 */
data class Image(val width: Float, val aspectRatio: li.yapp.sdk.core.domain.util.Ratio, val trimType: TrimType, val noImageBackgroundColor: Int) {
    enum class TrimType { Inscribed, Circumscribed }
}
