/*
 * Tests the atom appearance mappers, which turn flat string maps keyed by dotted paths into
 * appearance objects. The block and item mappers are built from the same background, border and
 * text mappers. The block mapper also gets a button mapper made from them, so each test exercises
 * the shared key parsing through the composite mappers. Colors, dp sizes, ratios, enum names and
 * booleans are all read from strings.
 */
package li.yapp.sdk.features.atom

import android.graphics.Color
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.data.api.mapper.*
import li.yapp.sdk.features.atom.domain.entity.appearance.Image
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance.BarcodeLayout.Barcode
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance.QRCodeLayout.QRCode
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtomMappersTest {
    private val background = BackgroundAppearanceMapper()
    private val border = BorderAppearanceMapper()
    private val text = TextAppearanceMapper()
    private val block = BlockAppearanceMapper(background, border, text, ButtonAppearanceMapper(background, border, text))
    private val item = ItemAppearanceMapper(background, border, ImageAppearanceMapper(), text)

    @Test
    fun mapsFrameTextAndButtonKeys() {
        // The first map styles the block's frame and the second styles its contents; any key left
        // out of both takes its default.
        val title = block.mapToTitleButtonBlockAppearance(
            mapOf("background.color" to "#ff0000", "border.color" to "#00ff00", "border.width.left" to "2",
                "margin.top" to "8", "padding.right" to "4", "radius" to "6", "shadow.elevation" to "3", "gap.x" to "12"),
            mapOf("mainText.font.color" to "#0000ff", "mainText.font.size" to "20", "mainText.font.weight" to "bold",
                "linkButton.radius" to "5", "linkButton.gap.x" to "7", "linkButton.text.hidden" to "true", "linkButton.maxLines" to "3"),
        )
        assertEquals(Color.RED, title.background.color)
        assertEquals(Color.GREEN, title.border.color)
        // Only border.width.left is given, so the first field of RectDp is 2 dp and the others
        // stay 0.
        assertEquals(RectDp(Dp(2f), Dp(0f), Dp(0f), Dp(0f)), title.border.width)
        assertEquals(Dp(8f), title.margin.top)
        // padding.right is read as the end side.
        assertEquals(Dp(4f), title.padding.end)
        assertEquals(Dp(6f), title.radius)
        assertEquals(Dp(3f), title.shadowElevation)
        assertEquals(Dp(12f), title.gap)
        // The font size comes through as the plain float 20, not as Dp.
        assertEquals(20f, title.mainText.size)
        assertTrue(title.mainText.bold)
        assertEquals(Color.BLUE, title.mainText.color)
        // the button's text is forced to one line, whatever the map says
        assertEquals(1, title.button.text.maxLines)
        assertEquals(Dp(5f), title.button.radius)
        assertEquals(Dp(7f), title.button.gap)
        // textHidden follows the map, while imageHidden, which has no key, defaults to false.
        assertTrue(title.button.textHidden)
        assertFalse(title.button.imageHidden)
    }

    @Test
    fun mapsImageAndGridKeys() {
        // 16:9 parses to Ratio(16, 9), the trim name becomes its enum and width 0.5 stays a
        // fraction. The fourth field, absent from the map, comes out as Color.WHITE.
        val wide = item.mapToImageAItemAppearance(mapOf("mainImage.aspectRatio" to "16:9", "mainImage.trim.type" to "circumscribed", "mainImage.width" to "0.5"))
        assertEquals(Image(0.5f, Ratio(16f, 9f), Image.TrimType.Circumscribed, Color.WHITE), wide.mainImage)
        // The word auto maps to Ratio.AUTO instead of a parsed ratio.
        assertEquals(Ratio.AUTO, item.mapToVerticalAItemAppearance(mapOf("mainImage.aspectRatio" to "auto")).mainImage.aspectRatio)
        val grid = block.mapToGridBlockAppearance(mapOf("colLength" to "3", "gap.x" to "4", "gap.y" to "8"))
        assertEquals(3, grid.columnCount)
        assertEquals(Dp(4f), grid.gap.x)
        assertEquals(Dp(8f), grid.gap.y)
        // An empty map gives one column.
        assertEquals(1, block.mapToGridBlockAppearance(emptyMap()).columnCount)
    }

    @Test
    fun mapsPointCardLayouts() {
        val barcode = block.mapToPointCardBarcodeLayoutItemAppearance(
            mapOf("login.barcode.position" to "top", "login.barcode.size" to "large", "login.text2.hidden" to "true")
        )
        // Position and size parse from lowercase names, and the rectangle, absent from the map, is
        // 0 dp on every side.
        assertEquals(Barcode(Barcode.Position.Top, Size.Large, RectDp(Dp(0f), Dp(0f), Dp(0f), Dp(0f)), false, true), barcode.barcode)
        // text2.hidden hides only the second of the five accessory texts.
        assertEquals(listOf(false, true, false, false, false), barcode.accessoryTexts.map { it.hidden })
        // hri.hidden set to true turns showsHri off.
        assertFalse(block.mapToPointCardBarcodeLayoutItemAppearance(mapOf("login.barcode.hri.hidden" to "true")).barcode.showsHri)
        val qr = block.mapToPointCardQRCodeLayoutItemAppearance(mapOf("login.qrcode.position" to "left", "login.qrcode.size" to "medium"))
        assertEquals(QRCode.Position.Left, qr.qrCode.position)
        assertEquals(Size.Medium, qr.qrCode.size)
        // The QR layout has three accessory texts, against the barcode layout's five.
        assertEquals(3, qr.accessoryTexts.size)
    }
}
