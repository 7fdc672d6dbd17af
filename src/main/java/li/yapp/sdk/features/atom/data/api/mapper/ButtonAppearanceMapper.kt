/*
 * Assembles a Button appearance from a flat string map. Background, border and text go to their
 * own mappers, and this class reads the remaining box values and flags itself, all under one
 * parameter-name prefix.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.Button

/**
 * Keys are built as "$paramName.key" with no empty-prefix check, so paramName "btn" reads
 * "btn.radius". Missing numbers become 0 dp and missing flags become false. Only the x part of gap
 * is read.
 */
internal class ButtonAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val textMapper: TextAppearanceMapper
) : AppearanceMapper {
    /**
     * [appearanceMap]から[Button]へのマッピング。
     */
    fun mapToButton(
        appearanceMap: Map<String, String>,
        paramName: String
    ): Button =
        Button(
            background = backgroundMapper.mapToBackground(appearanceMap, paramName),
            border = borderMapper.mapToBorder(appearanceMap, paramName),
            margin = appearanceMap.getRectDp("$paramName.margin"),
            padding = appearanceMap.getRectDp("$paramName.padding"),
            radius = Dp(appearanceMap["$paramName.radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["$paramName.shadow.elevation"]?.toFloat() ?: 0f),
            gap = Dp(appearanceMap["$paramName.gap.x"]?.toFloat() ?: 0f),
            text = textMapper.mapToText(appearanceMap, paramName),
            textHidden = appearanceMap["$paramName.text.hidden"]?.toBoolean() ?: false,
            imageHidden = appearanceMap["$paramName.image.hidden"]?.toBoolean() ?: false
        )
}
