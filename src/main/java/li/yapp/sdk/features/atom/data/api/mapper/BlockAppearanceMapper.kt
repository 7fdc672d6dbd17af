/*
 * Turns flat string maps of appearance settings into typed appearance objects for several kinds of
 * blocks: title, title with button, horizontal scroll, grid and point card. Each method reads
 * dotted keys such as "margin" or "login.radius" and hands the rest to the injected background,
 * border, text and button mappers and to the shared getRectDp, getSizeDp and alignment helpers.
 * Most methods take two maps: block-level keys describe the container and item-level keys describe
 * its content. Methods keep no state between calls, so they can be called in any order.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance

/**
 * The four injected mappers are only read. Each public method builds a fresh appearance object
 * from its arguments alone.
 */
internal class BlockAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val textMapper: TextAppearanceMapper,
    private val buttonMapper: ButtonAppearanceMapper,
) : AppearanceMapper {

    /**
     * Block keys give the frame: background, border, margin, padding, radius and shadow. The item
     * keys under the "mainText" prefix give the text. A missing "radius" or "shadow.elevation"
     * becomes Dp(0f), while a present but non-numeric value makes toFloat throw
     * NumberFormatException.
     */
    fun mapToTitleBlockAppearance(
        blockAppearanceMap: Map<String, String>,
        itemAppearanceMap: Map<String, String>,
    ): TitleBlockAppearance {
        return TitleBlockAppearance(
            background = backgroundMapper.mapToBackground(blockAppearanceMap),
            border = borderMapper.mapToBorder(blockAppearanceMap),
            margin = getRectDp(blockAppearanceMap, "margin"),
            padding = getRectDp(blockAppearanceMap, "padding"),
            radius = Dp(blockAppearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(blockAppearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            text = textMapper.mapToText(itemAppearanceMap, "mainText"),
        )
    }

    /**
     * Reads the same frame keys as the title block, plus a horizontal gap taken only from "gap.x".
     * Any vertical gap key is never read here.
     */
    fun mapToTitleButtonBlockAppearance(
        blockAppearanceMap: Map<String, String>,
        itemAppearanceMap: Map<String, String>,
    ): TitleButtonBlockAppearance {
        // The button is mapped once and kept in a local so the return below can copy it with a
        // changed text setting.
        val button = buttonMapper.mapToButton(itemAppearanceMap, "linkButton")
        // Whatever maxLines the "linkButton" keys give, the button text is forced to one line. All
        // other button and text settings are kept from the mapped value.
        return TitleButtonBlockAppearance(
            background = backgroundMapper.mapToBackground(blockAppearanceMap),
            border = borderMapper.mapToBorder(blockAppearanceMap),
            margin = getRectDp(blockAppearanceMap, "margin"),
            padding = getRectDp(blockAppearanceMap, "padding"),
            radius = Dp(blockAppearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(blockAppearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            gap = Dp(blockAppearanceMap["gap.x"]?.toFloat() ?: 0f),
            mainText = textMapper.mapToText(itemAppearanceMap, "mainText"),
            button = button.copy(text = button.text.copy(maxLines = 1)),
        )
    }

    /**
     * Only "gap.x" is used for spacing between items. Item width comes from the item map's "width"
     * as a ratio and defaults to 1.0f when absent; for example "0.8" gives 0.8f.
     */
    fun mapToHorizontalScrollAppearance(
        blockAppearanceMap: Map<String, String>,
        itemAppearanceMap: Map<String, String>,
    ): HorizontalScrollBlockAppearance {
        // Frame keys read the same way as in the title mappers: missing numbers become 0 dp.
        return HorizontalScrollBlockAppearance(
            background = backgroundMapper.mapToBackground(blockAppearanceMap),
            border = borderMapper.mapToBorder(blockAppearanceMap),
            gap = Dp(blockAppearanceMap["gap.x"]?.toFloat() ?: 0f),
            margin = getRectDp(blockAppearanceMap, "margin"),
            padding = getRectDp(blockAppearanceMap, "padding"),
            radius = Dp(blockAppearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(blockAppearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            itemWidthRatio = itemAppearanceMap["width"]?.toFloat() ?: 1.0f,
        )
    }

    /**
     * Uses a single map for both the frame and the grid settings. "colLength" defaults to 1
     * column; a decimal string such as "2.0" makes toInt throw. The gap is read as a
     * two-dimensional size through getSizeDp with prefix "gap", unlike the one-axis "gap.x" used
     * by the other blocks.
     */
    fun mapToGridBlockAppearance(
        appearanceMap: Map<String, String>,
    ): GridBlockAppearance {
        // Radius and shadow default to 0 dp when their keys are missing, as in the other blocks.
        return GridBlockAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            columnCount = appearanceMap["colLength"]?.toInt() ?: 1,
            gap = getSizeDp(appearanceMap, "gap"),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
        )
    }

    /**
     * Builds two parallel appearances from the same maps, one for the "login" key prefix and one
     * for "nologin". Container settings for both states come from the block map, while the
     * no-login image, text and buttons come from the item map.
     */
    fun mapToPointCardBlockAppearance(
        blockAppearanceMap: Map<String, String>,
        itemAppearanceMap: Map<String, String>,
    ): PointCardBlockAppearance {
        // excludeBarcode is true only for the exact string "exclude_barcode"; a missing or
        // different value gives false. buttonEnabled uses String?.toBoolean, so only a
        // case-insensitive "true" enables the link, and null gives false.
        val login = PointCardBlockAppearance.Login(
            background = backgroundMapper.mapToBackground(blockAppearanceMap, "login"),
            backgroundImagePosition = PointCardBlockAppearance.Login.BackgroundImagePosition(
                excludeBarcode = (blockAppearanceMap["login.backgroundImage.area"] == "exclude_barcode"),
                alignment = getVerticalAlignment(blockAppearanceMap, "login.backgroundImage.position"),
            ),
            border = borderMapper.mapToBorder(blockAppearanceMap, "login"),
            margin = getRectDp(blockAppearanceMap, "login.margin"),
            padding = getRectDp(blockAppearanceMap, "login.padding"),
            radius = Dp(blockAppearanceMap["login.radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(blockAppearanceMap["login.shadow.elevation"]?.toFloat() ?: 0f),
            buttonEnabled = blockAppearanceMap["login.enableLink"].toBoolean(),
            buttonAlignment = getVerticalAlignment(blockAppearanceMap, "login.position"),
        )
        // Each hidden flag follows the same toBoolean rule, so the part shows unless its key says
        // "true". The image fill colour defaults to Color.WHITE when absent, but an unparseable
        // string makes Color.parseColor throw IllegalArgumentException.
        val noLogin = PointCardBlockAppearance.NoLogin(
            background = backgroundMapper.mapToBackground(blockAppearanceMap, "nologin"),
            border = borderMapper.mapToBorder(blockAppearanceMap, "nologin"),
            margin = getRectDp(blockAppearanceMap, "nologin.margin"),
            padding = getRectDp(blockAppearanceMap, "nologin.padding"),
            radius = Dp(blockAppearanceMap["nologin.radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(
                blockAppearanceMap["nologin.shadow.elevation"]?.toFloat() ?: 0f,
            ),
            image = PointCardBlockAppearance.NoLogin.Image(
                margin = getRectDp(itemAppearanceMap, "nologin.image1.margin"),
                radius = Dp(itemAppearanceMap["nologin.image1.radius"]?.toFloat() ?: 0f),
                shadowElevation = Dp(
                    itemAppearanceMap["nologin.image1.shadow.elevation"]?.toFloat() ?: 0f,
                ),
                hidden = itemAppearanceMap["nologin.image1.hidden"].toBoolean(),
                backgroundColor = itemAppearanceMap["nologin.image1.noImage.backgroundColor"]
                    ?.let { Color.parseColor(it) } ?: Color.WHITE,
            ),
            text = textMapper.mapToText(itemAppearanceMap, "nologin.text1"),
            textMargin = getRectDp(itemAppearanceMap, "nologin.text1.margin"),
            textHidden = itemAppearanceMap["nologin.text1.hidden"].toBoolean(),
            button1 = buttonMapper.mapToButton(itemAppearanceMap, "nologin.button1"),
            button1Hidden = itemAppearanceMap["nologin.button1.hidden"].toBoolean(),
            button2 = buttonMapper.mapToButton(itemAppearanceMap, "nologin.button2"),
            button2Hidden = itemAppearanceMap["nologin.button2.hidden"].toBoolean(),
        )
        // Both states are always built, whichever one is shown later.
        return PointCardBlockAppearance(
            login = login,
            noLogin = noLogin,
        )
    }

    /**
     * Maps the login layout that carries a barcode. It reads only the item map and covers the
     * barcode itself, the point text and exactly five accessory texts.
     */
    fun mapToPointCardBarcodeLayoutItemAppearance(
        itemAppearanceMap: Map<String, String>,
    ): PointCardItemAppearance.BarcodeLayout {
        // Produces a list of exactly five entries in order, so indices 0 to 4 below are always
        // valid.
        val accessoryTexts = (1..5).map {
            // For it = 3 the key is "login.text3", and its margin is then read from
            // "login.text3.margin".
            val key = "login.text$it"
            // Every accessory text reads the full frame, text and alignment settings under its own
            // prefix. A hidden flag is true only when its value is "true".
            PointCardItemAppearance.AccessoryText(
                background = backgroundMapper.mapToBackground(itemAppearanceMap, key),
                border = borderMapper.mapToBorder(itemAppearanceMap, key),
                margin = getRectDp(itemAppearanceMap, "$key.margin"),
                padding = getRectDp(itemAppearanceMap, "$key.padding"),
                radius = Dp(itemAppearanceMap["$key.radius"]?.toFloat() ?: 0f),
                shadowElevation = Dp(itemAppearanceMap["$key.shadow.elevation"]?.toFloat() ?: 0f),
                text = textMapper.mapToText(itemAppearanceMap, key),
                horizontalAlignment = getHorizontalAlignment(itemAppearanceMap, "$key.position"),
                hidden = itemAppearanceMap["$key.hidden"].toBoolean(),
            )
        }
        // Barcode size falls back to Small for a missing or unknown value; only "medium" and
        // "large" pick the other sizes. showsHri inverts "login.barcode.hri.hidden", so a missing
        // key shows the HRI.
        return PointCardItemAppearance.BarcodeLayout(
            barcode = PointCardItemAppearance.BarcodeLayout.Barcode(
                position = if (itemAppearanceMap["login.barcode.position"] == "top") {
                    // Chosen only when the value is exactly "top".
                    PointCardItemAppearance.BarcodeLayout.Barcode.Position.Top
                } else {
                    // Any other value, including a missing key, puts the barcode at the bottom.
                    PointCardItemAppearance.BarcodeLayout.Barcode.Position.Bottom
                },
                size = when (itemAppearanceMap["login.barcode.size"]) {
                    "medium" -> PointCardItemAppearance.Size.Medium
                    "large" -> PointCardItemAppearance.Size.Large
                    else -> PointCardItemAppearance.Size.Small
                },
                margin = getRectDp(itemAppearanceMap, "login.barcode.margin"),
                hidden = itemAppearanceMap["login.barcode.hidden"].toBoolean(),
                showsHri = !itemAppearanceMap["login.barcode.hri.hidden"].toBoolean(),
            ),
            pointText = PointCardItemAppearance.PointText(
                margin = getRectDp(itemAppearanceMap, "login.pointText.margin"),
                text = textMapper.mapToText(itemAppearanceMap, "login.pointText"),
                unitText = textMapper.mapToText(itemAppearanceMap, "login.pointText.unit"),
                horizontalAlignment = getHorizontalAlignment(
                    itemAppearanceMap,
                    "login.pointText.position",
                ),
                hidden = itemAppearanceMap["login.pointText.hidden"].toBoolean(),
            ),
            accessoryText1 = accessoryTexts[0],
            accessoryText2 = accessoryTexts[1],
            accessoryText3 = accessoryTexts[2],
            accessoryText4 = accessoryTexts[3],
            accessoryText5 = accessoryTexts[4],
        )
    }

    /**
     * Mirrors the barcode layout for a QR code but maps only three accessory texts and has no HRI
     * setting. The point text keys are the same as in the barcode layout.
     */
    fun mapToPointCardQRCodeLayoutItemAppearance(
        itemAppearanceMap: Map<String, String>,
    ): PointCardItemAppearance.QRCodeLayout {
        // Three entries, keyed "login.text1" to "login.text3", so indices 0 to 2 below are always
        // valid.
        val accessoryTexts = (1..3).map {
            // The same prefix scheme as in the barcode layout, limited to three texts.
            val key = "login.text$it"
            // Each field defaults the same way as in the barcode layout: missing numbers become 0
            // dp and missing hidden flags become false.
            PointCardItemAppearance.AccessoryText(
                background = backgroundMapper.mapToBackground(itemAppearanceMap, key),
                border = borderMapper.mapToBorder(itemAppearanceMap, key),
                margin = getRectDp(itemAppearanceMap, "$key.margin"),
                padding = getRectDp(itemAppearanceMap, "$key.padding"),
                radius = Dp(itemAppearanceMap["$key.radius"]?.toFloat() ?: 0f),
                shadowElevation = Dp(itemAppearanceMap["$key.shadow.elevation"]?.toFloat() ?: 0f),
                text = textMapper.mapToText(itemAppearanceMap, key),
                horizontalAlignment = getHorizontalAlignment(itemAppearanceMap, "$key.position"),
                hidden = itemAppearanceMap["$key.hidden"].toBoolean(),
            )
        }
        // QR size uses the same fallback to Small as the barcode size.
        return PointCardItemAppearance.QRCodeLayout(
            qrCode = PointCardItemAppearance.QRCodeLayout.QRCode(
                position = if (itemAppearanceMap["login.qrcode.position"] == "left") {
                    // Chosen only when the value is exactly "left".
                    PointCardItemAppearance.QRCodeLayout.QRCode.Position.Left
                } else {
                    // Any other value, including a missing key, places the QR code on the right.
                    PointCardItemAppearance.QRCodeLayout.QRCode.Position.Right
                },
                size = when (itemAppearanceMap["login.qrcode.size"]) {
                    "medium" -> PointCardItemAppearance.Size.Medium
                    "large" -> PointCardItemAppearance.Size.Large
                    else -> PointCardItemAppearance.Size.Small
                },
                margin = getRectDp(itemAppearanceMap, "login.qrcode.margin"),
                hidden = itemAppearanceMap["login.qrcode.hidden"].toBoolean(),
            ),
            pointText = PointCardItemAppearance.PointText(
                margin = getRectDp(itemAppearanceMap, "login.pointText.margin"),
                text = textMapper.mapToText(itemAppearanceMap, "login.pointText"),
                unitText = textMapper.mapToText(itemAppearanceMap, "login.pointText.unit"),
                horizontalAlignment = getHorizontalAlignment(
                    itemAppearanceMap,
                    "login.pointText.position",
                ),
                hidden = itemAppearanceMap["login.pointText.hidden"].toBoolean(),
            ),
            accessoryText1 = accessoryTexts[0],
            accessoryText2 = accessoryTexts[1],
            accessoryText3 = accessoryTexts[2],
        )
    }
}
