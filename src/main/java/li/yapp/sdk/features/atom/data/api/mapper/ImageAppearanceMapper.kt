/*
 * Turns prefixed entries of a flat string map into an Image appearance with width, aspect ratio,
 * trim type and a no-image background color.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import androidx.core.graphics.toColorInt
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.features.atom.domain.entity.appearance.Image

/**
 * Absent keys default to width 1, ratio 1:1, Inscribed trim and white. An unknown trim value also
 * yields Inscribed.
 */
internal class ImageAppearanceMapper : AppearanceMapper {
    /**
     * [appearanceMap]から[Image]へのマッピング。
     */
    fun mapToImage(
        appearanceMap: Map<String, String>,
        paramName: String
    ): Image =
        Image(
            width = appearanceMap["$paramName.width"]?.toFloat() ?: 1f,
            aspectRatio =
                appearanceMap["$paramName.aspectRatio"]?.let {
                    // "auto" maps to Ratio.AUTO. Otherwise "16:9" splits into Ratio(16f, 9f), and
                    // a value without a colon throws when values[1] is read.
                    when (it) {
                        "auto" -> Ratio.AUTO
                        else -> it.split(":").let { values -> Ratio(values[0].toFloat(), values[1].toFloat()) }
                    }
                } ?: Ratio(1f, 1f),
            trimType =
                when (appearanceMap["$paramName.trim.type"]) {
                    "inscribed" -> Image.TrimType.Inscribed
                    "circumscribed" -> Image.TrimType.Circumscribed
                    else -> Image.TrimType.Inscribed
                },
            noImageBackgroundColor =
                appearanceMap["$paramName.noImage.backgroundColor"]?.toColorInt() ?: Color.WHITE
        )
}
