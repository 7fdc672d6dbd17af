/*
 * Value types describing how atom blocks and point-card items look. Most of them implement Frame,
 * which supplies background, border, margin, padding, corner radius and shadow elevation; each
 * then adds fields for its own parts. PointCardBlockAppearance holds separate looks for logged-in
 * and logged-out cards. PointCardItemAppearance is sealed over a barcode layout and a QR code
 * layout, and each of those exposes its point text and its accessory texts as a list.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.SizeDp

/**
 * The common frame plus the style of the block's one text.
 */
data class TitleBlockAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val text: Text,
) : Frame

/**
 * Adds a gap in dp, the main text's style and a button style to the common frame.
 */
data class TitleButtonBlockAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val gap: Dp, val mainText: Text, val button: Button,
) : Frame

/**
 * gap is in dp, while itemWidthRatio is a plain Float with no unit.
 */
data class HorizontalScrollBlockAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val gap: Dp, val itemWidthRatio: Float,
) : Frame

/**
 * gap is a SizeDp, so it holds two separate dp values rather than one.
 */
data class GridBlockAppearance(
    override val background: Background, override val border: Border, override val margin: RectDp,
    override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
    val columnCount: Int, val gap: SizeDp,
) : Frame

/**
 * Holds both looks at once, one for each login state of the card.
 */
data class PointCardBlockAppearance(val login: Login, val noLogin: NoLogin) {
    data class Login(
        override val background: Background, override val border: Border, override val margin: RectDp,
        override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
        val backgroundImagePosition: BackgroundImagePosition, val buttonEnabled: Boolean,
        val buttonAlignment: VerticalAlignment,
    ) : Frame {
        /**
         * Places the background image, with a flag to exclude the barcode and a vertical
         * alignment.
         */
        data class BackgroundImagePosition(val excludeBarcode: Boolean, val alignment: VerticalAlignment)
    }

    data class NoLogin(
        override val background: Background, override val border: Border, override val margin: RectDp,
        override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
        val image: Image, val text: Text, val textMargin: RectDp, val textHidden: Boolean,
        val button1: Button, val button1Hidden: Boolean, val button2: Button, val button2Hidden: Boolean,
    ) : Frame {
        /**
         * Unlike the frames, the image has its own margin, radius and elevation, and
         * backgroundColor is an Int color.
         */
        data class Image(val margin: RectDp, val radius: Dp, val shadowElevation: Dp, val hidden: Boolean, val backgroundColor: Int)
    }
}

/**
 * Being sealed, a when over it needs only the two layouts below.
 */
sealed class PointCardItemAppearance {
    /**
     * Used by both the barcode and the QR code.
     */
    enum class Size { Small, Medium, Large }

    data class AccessoryText(
        override val background: Background, override val border: Border, override val margin: RectDp,
        override val padding: RectDp, override val radius: Dp, override val shadowElevation: Dp,
        val text: Text, val horizontalAlignment: HorizontalAlignment, val hidden: Boolean,
    ) : Frame

    data class PointText(val margin: RectDp, val text: Text, val unitText: Text, val horizontalAlignment: HorizontalAlignment, val hidden: Boolean)

    /**
     * Both layouts override these two, so code can style the point text and every accessory text
     * without knowing the layout.
     */
    abstract val pointText: PointText
    abstract val accessoryTexts: List<AccessoryText>

    data class BarcodeLayout(
        val barcode: Barcode, override val pointText: PointText, val accessoryText1: AccessoryText,
        val accessoryText2: AccessoryText, val accessoryText3: AccessoryText, val accessoryText4: AccessoryText,
        val accessoryText5: AccessoryText,
    ) : PointCardItemAppearance() {
        // Builds a new list on each read, holding exactly five texts in order 1 to 5.
        override val accessoryTexts get() = listOf(accessoryText1, accessoryText2, accessoryText3, accessoryText4, accessoryText5)

        // Its position is Top or Bottom, and it carries a showsHri flag that the QR code lacks.
        data class Barcode(val position: Position, val size: Size, val margin: RectDp, val hidden: Boolean, val showsHri: Boolean) {
            enum class Position { Top, Bottom }
        }
    }

    data class QRCodeLayout(
        val qrCode: QRCode, override val pointText: PointText, val accessoryText1: AccessoryText,
        val accessoryText2: AccessoryText, val accessoryText3: AccessoryText,
    ) : PointCardItemAppearance() {
        /**
         * Builds a new list on each read, holding exactly three texts in order 1 to 3.
         */
        override val accessoryTexts get() = listOf(accessoryText1, accessoryText2, accessoryText3)

        /**
         * Placed Left or Right, whereas the barcode is placed Top or Bottom.
         */
        data class QRCode(val position: Position, val size: Size, val margin: RectDp, val hidden: Boolean) {
            enum class Position { Left, Right }
        }
    }
}
