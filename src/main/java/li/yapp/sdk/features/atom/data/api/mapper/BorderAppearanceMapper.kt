/*
 * Builds a Border from a flat string map, reading a color and four side widths under an optional
 * key prefix.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import androidx.core.graphics.toColorInt
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Border

internal class BorderAppearanceMapper : AppearanceMapper {
    /**
     * [appearanceMap]から[Border]へのマッピング。
     */
    fun mapToBorder(
        appearanceMap: Map<String, String>,
        paramName: String = ""
    ): Border {
        // Joins prefix and key with a dot, dropping an empty prefix: paramName "" keeps
        // "border.color", while "button" gives "button.border.color".
        fun keyOf(key: String) = listOf(paramName, key)
            .filter { it.isNotEmpty() }
            .joinToString(separator = ".")


        // Absent keys give transparent and zero widths, with left and right landing on start and
        // end.
        return Border(
            color = appearanceMap[keyOf("border.color")]?.toColorInt() ?: Color.TRANSPARENT,
            width = RectDp(
                start = Dp(appearanceMap[keyOf("border.width.left")]?.toFloat() ?: 0f),
                top = Dp(appearanceMap[keyOf("border.width.top")]?.toFloat() ?: 0f),
                end = Dp(appearanceMap[keyOf("border.width.right")]?.toFloat() ?: 0f),
                bottom = Dp(appearanceMap[keyOf("border.width.bottom")]?.toFloat() ?: 0f)
            )
        )
    }
}
