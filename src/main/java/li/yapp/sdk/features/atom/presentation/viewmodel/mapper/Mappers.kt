/*
 * Each mapper casts an atom object to its class and builds its blueprint. Pages, spaces, groups,
 * grids and horizontal scrolls become LinearLayoutBlueprints over their children, while title
 * blocks and text items become TextBlueprints. Point cards and image items get blueprints of their
 * own. Children go through the mapChild callback, which recurses through the class-keyed map, and
 * mapChildren drops any child that maps to null. Every cast assumes the mapper is registered under
 * the class it casts to.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel.mapper

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.block.*
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem
import li.yapp.sdk.features.atom.domain.entity.item.TextItem
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace
import li.yapp.sdk.features.atom.presentation.entity.*

/** The page scrolls vertically over its background. */
class BasicPageBlueprintMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val page = atomObject as BasicPage
        return LinearLayoutBlueprint(true, page.mapChildren(mapChild), background = page.background, scrolls = true)
    }
}

/**
 * The same layout as the page's, without its background and without scrolling.
 */
class MainSpaceMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?) =
        LinearLayoutBlueprint(true, (atomObject as MainSpace).mapChildren(mapChild))
}

/**
 * Built like the main space: a plain stack of mapped children.
 */
class WrapGroupMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?) =
        LinearLayoutBlueprint(true, (atomObject as WrapGroup).mapChildren(mapChild))
}

class TitleBlockMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val block = atomObject as TitleBlock
        // One part styled by the block's text appearance; no image URL or link is passed.
        return TextBlueprint(true, block.appearance, listOf(TextBlueprint.Part(block.title, block.appearance.text)))
    }
}

/** The title fills the row; the button keeps its own width after the gap. */
class TitleButtonBlockMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val block = atomObject as TitleButtonBlock
        val appearance = block.appearance
        val button = appearance.button
        return LinearLayoutBlueprint(
            false, listOf(
                TextBlueprint(true, null, listOf(TextBlueprint.Part(block.title, appearance.mainText)), weight = 1f),
                TextBlueprint(true, button, if (button.textHidden) emptyList() else listOf(TextBlueprint.Part(block.buttonText, button.text)), link = block.link),
            ), appearance, gap = appearance.gap,
        )
    }
}

/** Rows of columnCount items: gap.x between the items of a row, gap.y between the rows. */
class GridBlockMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val block = atomObject as GridBlock
        val appearance = block.appearance
        // The floor keeps chunked from throwing on a count of zero or less; five children in 2
        // columns give rows of 2, 2 and 1. Children mapping to null are dropped before chunking,
        // so later ones move up a cell.
        val rows = block.mapChildren(mapChild).chunked(appearance.columnCount.coerceAtLeast(1)).map {
            LinearLayoutBlueprint(false, it, gap = appearance.gap.x, columnCount = appearance.columnCount.coerceAtLeast(1))
        }
        return LinearLayoutBlueprint(true, rows, appearance, gap = appearance.gap.y)
    }
}

class HorizontalScrollBlockMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val block = atomObject as HorizontalScrollBlock
        val appearance = block.appearance
        // A horizontal row that scrolls, passing the appearance's item width ratio on as
        // childWidthRatio.
        return LinearLayoutBlueprint(false, block.mapChildren(mapChild), appearance, gap = appearance.gap, scrolls = true, childWidthRatio = appearance.itemWidthRatio)
    }
}

class PointCardBlockMapper : ViewBlueprintMapper {
    /**
     * The blueprint carries the whole block rather than mapped children.
     */
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?) = PointCardBlueprint(atomObject as PointCardBlock)
}

/** Pairs the item's texts with as many text styles as its appearance has; extra texts are dropped. */
abstract class TextItemMapper(private val vertical: Boolean) : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val item = atomObject as TextItem
        val appearance = item.appearance
        // zip stops at the shorter list: three texts and two styles give two parts. Each style
        // entry splits into its text style and margin.
        val parts = item.texts.zip(appearance.texts) { text, (style, margin) -> TextBlueprint.Part(text, style, margin) }
        // The item supplies the URL and the appearance supplies the image settings;
        // TextViewBuilder shows no image when that URL is empty.
        return TextBlueprint(vertical, appearance, parts, item.imageUrl, appearance.mainImage, appearance.mainImageMargin, item.link)
    }
}

/**
 * These mappers differ only in orientation: the horizontal ones pass false and the vertical ones
 * true.
 */
class HorizontalAItemMapper : TextItemMapper(false)
class HorizontalBItemMapper : TextItemMapper(false)
class HorizontalCItemMapper : TextItemMapper(false)
class VerticalAItemMapper : TextItemMapper(true)
class VerticalBItemMapper : TextItemMapper(true)
class VerticalCItemMapper : TextItemMapper(true)
class VerticalDItemMapper : TextItemMapper(true)
class VerticalEItemMapper : TextItemMapper(true)

class ImageAItemMapper : ViewBlueprintMapper {
    override fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint {
        val item = atomObject as ImageAItem
        return ImageItemABlueprint(item.appearance, item.imageUrl, item.appearance.mainImage, item.link)
    }
}
