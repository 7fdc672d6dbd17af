/*
 * Reads appearance values from flat maps whose keys are dotted paths, such as "margin.left". The
 * interface's default methods and the two map extensions turn keys into dp values, rects, sizes
 * and alignments. The background and text mappers put a parameter name in front of their keys when
 * one is given, and they fall back to defaults for absent keys.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import androidx.core.graphics.toColorInt
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.SizeDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAlignment
import li.yapp.sdk.features.atom.domain.entity.appearance.Text
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment

/** Readers of the flat dotted keys shared by the appearance mappers; a missing key gives 0 dp. */
internal interface AppearanceMapper {
    /**
     * Delegates to the extension, so mappers and plain maps read rects the same way.
     */
    fun getRectDp(appearanceMap: Map<String, String>, key: String): RectDp = appearanceMap.getRectDp(key)

    /**
     * Reads "<key>.x" and "<key>.y": "gap.x"="8" and "gap.y"="4" give SizeDp(8 dp, 4 dp).
     */
    fun getSizeDp(appearanceMap: Map<String, String>, key: String) =
        SizeDp(appearanceMap.getDp("$key.x"), appearanceMap.getDp("$key.y"))

    /**
     * Any other value, including an absent key, gives Top.
     */
    fun getVerticalAlignment(appearanceMap: Map<String, String>, key: String) = when (appearanceMap[key]) {
        "center" -> VerticalAlignment.Center
        "bottom" -> VerticalAlignment.Bottom
        else -> VerticalAlignment.Top
    }

    /**
     * Any value other than "center" or "right", including an absent key, gives Left.
     */
    fun getHorizontalAlignment(appearanceMap: Map<String, String>, key: String) = when (appearanceMap[key]) {
        "center" -> HorizontalAlignment.Center
        "right" -> HorizontalAlignment.Right
        else -> HorizontalAlignment.Left
    }
}

/**
 * "12.5" gives 12.5 dp; a non-numeric value makes toFloat throw NumberFormatException.
 */
internal fun Map<String, String>.getDp(key: String) = Dp(this[key]?.toFloat() ?: 0f)

/** "<key>.left/.top/.right/.bottom"; left and right are stored as start and end. */
internal fun Map<String, String>.getRectDp(key: String) =
    RectDp(getDp("$key.left"), getDp("$key.top"), getDp("$key.right"), getDp("$key.bottom"))

/**
 * Joins with a dot: ("title", "font.size") gives "title.font.size", and an empty paramName leaves
 * the key as it is.
 */
private fun keyOf(paramName: String, key: String) = if (paramName.isEmpty()) key else "$paramName.$key"

/** "background.color" (transparent when absent) and "background.image.url", under paramName when given. */
internal class BackgroundAppearanceMapper : AppearanceMapper {
    /**
     * A color string toColorInt cannot parse throws IllegalArgumentException; an absent image url
     * stays null.
     */
    fun mapToBackground(appearanceMap: Map<String, String>, paramName: String = "") = Background(
        color = appearanceMap[keyOf(paramName, "background.color")]?.toColorInt() ?: Color.TRANSPARENT,
        imageUrl = appearanceMap[keyOf(paramName, "background.image.url")],
    )
}

/** "<paramName>.font.color" (black), ".font.size" (14), ".font.weight" (bold) and ".maxLines" (0, no limit). */
internal class TextAppearanceMapper : AppearanceMapper {
    /**
     * toFloat and toInt throw on non-numeric strings, and any weight other than exactly "bold" is
     * not bold.
     */
    fun mapToText(appearanceMap: Map<String, String>, paramName: String) = Text(
        color = appearanceMap[keyOf(paramName, "font.color")]?.toColorInt() ?: Color.BLACK,
        size = appearanceMap[keyOf(paramName, "font.size")]?.toFloat() ?: 14f,
        bold = appearanceMap[keyOf(paramName, "font.weight")] == "bold",
        maxLines = appearanceMap[keyOf(paramName, "maxLines")]?.toInt() ?: 0,
    )
}
