/*
 * Defines one item appearance per item layout. Each variant adds its image and text styles to the
 * Frame box and exposes them through ItemAppearance. Its texts getter packs the text styles with
 * their margins into one list, which lines up by position with a TextItem's texts. The Horizontal
 * and Vertical A, B and C variants carry an image and one, two or three texts. VerticalD and
 * VerticalE carry two or three texts and no image.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

/** The texts of an item, in order main, sub, option; an item without an image has a null [mainImage]. */
interface ItemAppearance : Frame {
    /**
     * Both default to null on read. The A to C variants override them with non-null constructor
     * values. VerticalD and VerticalE keep the null defaults.
     */
    val mainImage: Image? get() = null
    val mainImageMargin: RectDp? get() = null
    /**
     * Each variant implements this as a getter that builds a new list on every read. The list is
     * therefore not stored and is not part of the data class's equals, hashCode or copy.
     */
    val texts: List<Pair<Text, RectDp>>
}

data class HorizontalAItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin)
}

data class HorizontalBItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
    val subText: Text, val subTextMargin: RectDp,
) : ItemAppearance {
    /**
     * Two pairs: texts[0] styles the item's first string and texts[1] its second.
     */
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin)
}

data class HorizontalCItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
    val subText: Text, val subTextMargin: RectDp, val optionText: Text, val optionTextMargin: RectDp,
) : ItemAppearance {
    /**
     * Three pairs in order main, sub, option, so the item's string at index 2 gets optionText.
     */
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin, optionText to optionTextMargin)
}

data class VerticalAItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin)
}

data class VerticalBItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
    val subText: Text, val subTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin)
}

data class VerticalCItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    override val mainImage: Image, override val mainImageMargin: RectDp, val mainText: Text, val mainTextMargin: RectDp,
    val subText: Text, val subTextMargin: RectDp, val optionText: Text, val optionTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin, optionText to optionTextMargin)
}

/**
 * Has no mainImage or mainImageMargin override, so both read as null from the interface defaults.
 */
data class VerticalDItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val mainText: Text, val mainTextMargin: RectDp, val subText: Text, val subTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin)
}

data class VerticalEItemAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val mainText: Text, val mainTextMargin: RectDp, val subText: Text, val subTextMargin: RectDp,
    val optionText: Text, val optionTextMargin: RectDp,
) : ItemAppearance {
    override val texts get() = listOf(mainText to mainTextMargin, subText to subTextMargin, optionText to optionTextMargin)
}

/** No outer margin: the image fills its grid cell. */
data class ImageAItemAppearance(
    override val background: Background, override val border: Border, override val padding: RectDp,
    override val radius: Dp, override val shadowElevation: Dp, val mainImage: Image,
) : Frame {
    /**
     * Implements only Frame, so this appearance has no texts list. Because margin is not a
     * constructor value, copy cannot change it, and each read makes a new all-zero RectDp.
     */
    override val margin get() = RectDp(Dp(0f), Dp(0f), Dp(0f), Dp(0f))
}
