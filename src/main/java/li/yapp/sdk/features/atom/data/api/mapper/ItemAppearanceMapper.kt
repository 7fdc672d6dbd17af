/*
 * Maps one flat string map of appearance settings into the appearance object for each of several
 * list item layouts. Every method reads box settings from unprefixed keys such as "margin",
 * "radius" and "shadow.elevation". It then passes the same map to the image and text mappers with
 * the prefix "mainImage", "mainText", "subText" or "optionText", and reads each element's margin
 * from "<prefix>.margin". The class holds only the injected sub-mappers, so its methods share no
 * state and can be called in any order. A value that is present but not numeric makes toFloat
 * throw instead of falling back to zero.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalDItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalEItemAppearance

/**
 * The variants differ only in which elements they read. HorizontalA and VerticalA take the main
 * image and main text, HorizontalB and VerticalB add subText, and HorizontalC and VerticalC add
 * optionText as well. VerticalD and VerticalE drop the image and take main and sub text, with E
 * adding optionText. ImageA takes only the main image and reads no margin. For example, {"radius"
 * to "8"} gives radius Dp(8f), while an absent "shadow.elevation" gives Dp(0f). The border is read
 * from unprefixed keys such as "border.color" because mapToBorder's paramName defaults to empty.
 */
internal class ItemAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val imageMapper: ImageAppearanceMapper,
    private val textMapper: TextAppearanceMapper
) : AppearanceMapper {
    /**
     * [appearanceMap]から[HorizontalAItemAppearance]へのマッピング。
     */
    fun mapToHorizontalAItemAppearance(
        appearanceMap: Map<String, String>
    ): HorizontalAItemAppearance =
        HorizontalAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin")
        )

    /**
     * [appearanceMap]から[HorizontalBItemAppearance]へのマッピング。
     */
    fun mapToHorizontalBItemAppearance(
        appearanceMap: Map<String, String>
    ): HorizontalBItemAppearance =
        HorizontalBItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin")
        )

    /**
     * [appearanceMap]から[HorizontalCItemAppearance]へのマッピング。
     */
    fun mapToHorizontalCItemAppearance(
        appearanceMap: Map<String, String>
    ): HorizontalCItemAppearance =
        HorizontalCItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin"),
            optionText = textMapper.mapToText(appearanceMap, "optionText"),
            optionTextMargin = appearanceMap.getRectDp("optionText.margin")
        )

    /**
     * [appearanceMap]から[ImageAItemAppearance]へのマッピング。
     */
    fun mapToImageAItemAppearance(
        appearanceMap: Map<String, String>
    ): ImageAItemAppearance =
        ImageAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage")
        )

    /**
     * [appearanceMap]から[VerticalAItemAppearance]へのマッピング。
     */
    fun mapToVerticalAItemAppearance(
        appearanceMap: Map<String, String>
    ): VerticalAItemAppearance =
        VerticalAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin")
        )

    /**
     * [appearanceMap]から[VerticalBItemAppearance]へのマッピング。
     */
    fun mapToVerticalBItemAppearance(
        appearanceMap: Map<String, String>
    ): VerticalBItemAppearance =
        VerticalBItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin")
        )

    /**
     * [appearanceMap]から[VerticalCItemAppearance]へのマッピング。
     */
    fun mapToVerticalCItemAppearance(
        appearanceMap: Map<String, String>
    ): VerticalCItemAppearance =
        VerticalCItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainImage = imageMapper.mapToImage(appearanceMap, "mainImage"),
            mainImageMargin = appearanceMap.getRectDp("mainImage.margin"),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin"),
            optionText = textMapper.mapToText(appearanceMap, "optionText"),
            optionTextMargin = appearanceMap.getRectDp("optionText.margin")
        )

    /**
     * [appearanceMap]から[VerticalDItemAppearance]へのマッピング。
     */
    fun mapToVerticalDItemAppearance(
        appearanceMap: Map<String, String>
    ): VerticalDItemAppearance =
        VerticalDItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin")
        )

    /**
     * [appearanceMap]から[VerticalEItemAppearance]へのマッピング。
     */
    fun mapToVerticalEItemAppearance(
        appearanceMap: Map<String, String>
    ): VerticalEItemAppearance =
        VerticalEItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = appearanceMap.getRectDp("margin"),
            padding = appearanceMap.getRectDp("padding"),
            radius = Dp(appearanceMap["radius"]?.toFloat() ?: 0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0f),
            mainText = textMapper.mapToText(appearanceMap, "mainText"),
            mainTextMargin = appearanceMap.getRectDp("mainText.margin"),
            subText = textMapper.mapToText(appearanceMap, "subText"),
            subTextMargin = appearanceMap.getRectDp("subText.margin"),
            optionText = textMapper.mapToText(appearanceMap, "optionText"),
            optionTextMargin = appearanceMap.getRectDp("optionText.margin")
        )
}
