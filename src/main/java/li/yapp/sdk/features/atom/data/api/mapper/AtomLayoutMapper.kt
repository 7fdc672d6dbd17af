/*
 * Turns a parsed AtomLayoutJSON into the page's entity tree: a BasicPage with its background, a
 * MainSpace per space and a WrapGroup of blocks per group. mapToBlock chooses a block entity by
 * the block's type and reads its content from the untyped datasource map. mapToItems does the same
 * for each item, choosing by the item type. The Map helpers at the end cast loosely typed JSON
 * values and give empty strings, lists or maps for missing keys.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON.Layout.Page.Space.Group.Block
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.block.*
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.item.*
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace

/** Builds the page's entities from its feed; objects of an unknown type are left out. */
internal class AtomLayoutMapper {
    /**
     * The background, border and text mappers are built once and passed into the button, block and
     * item mappers, so every mapper shares the same instances.
     */
    private val background = BackgroundAppearanceMapper()
    private val border = BorderAppearanceMapper()
    private val text = TextAppearanceMapper()
    private val button = ButtonAppearanceMapper(background, border, text)
    private val blockMapper = BlockAppearanceMapper(background, border, text, button)
    private val itemMapper = ItemAppearanceMapper(background, border, ImageAppearanceMapper(), text)

    fun mapToPage(json: AtomLayoutJSON): BasicPage {
        val page = json.layout.page
        // Spaces and groups keep their JSON order, and a group whose blocks are all unknown ends
        // up empty.
        return BasicPage(page.id, background.mapToBackground(page.appearance), page.spaces.map { space ->
            MainSpace(space.id, space.groups.map { group -> WrapGroup(group.id, group.blocks.mapNotNull(::mapToBlock)) })
        })
    }

    /**
     * Block appearance comes from the block's map; the item map is passed alongside for types
     * whose items are styled too.
     */
    private fun mapToBlock(block: Block): AtomObject? {
        val embedded = block.datasource.embedded
        val itemMap = block.item.appearance
        return when (block.type) {
            "title" -> TitleBlock(block.id, embedded.string("title"), blockMapper.mapToTitleBlockAppearance(block.appearance, itemMap))
            "title_button" -> TitleButtonBlock(
                block.id, embedded.string("title"), embedded.string("buttonText"), embedded["link"] as String?,
                blockMapper.mapToTitleButtonBlockAppearance(block.appearance, itemMap),
            )
            "grid" -> GridBlock(block.id, blockMapper.mapToGridBlockAppearance(block.appearance), mapToItems(block))
            "horizontal_scroll" -> HorizontalScrollBlock(block.id, blockMapper.mapToHorizontalScrollAppearance(block.appearance, itemMap), mapToItems(block))
            "point_card" -> {
                // A missing "nologin" gives an empty map, so its texts become "" and its links
                // null.
                val noLogin = embedded.map("nologin")
                // An item type of "qrcode" selects the QR code layout; any other value, including
                // "", selects the barcode layout.
                PointCardBlock(
                    block.id, blockMapper.mapToPointCardBlockAppearance(block.appearance, itemMap),
                    if (block.item.type == "qrcode") blockMapper.mapToPointCardQRCodeLayoutItemAppearance(itemMap)
                    else blockMapper.mapToPointCardBarcodeLayoutItemAppearance(itemMap),
                    (embedded["login"] as Map<*, *>?)?.let {
                        // Built only when "login" is present; without it Login is null.
                        PointCardBlock.Login(it.string("point"), it.string("unit"), it.string("code"), it.strings("texts"), it["link"] as String?)
                    },
                    PointCardBlock.NoLogin(noLogin["imageUrl"] as String?, noLogin.string("text"), noLogin.linkText("button1"), noLogin.linkText("button2")),
                )
            }
            else -> null
        }
    }

    /**
     * Items come from the datasource's "items" list, and a missing list gives no items. Each
     * element is cast to a map, and that cast throws ClassCastException for anything else.
     */
    private fun mapToItems(block: Block): List<AtomObject> {
        val map = block.item.appearance
        return (block.datasource.embedded["items"] as List<*>? ?: emptyList<Any>()).mapNotNull {
            val item = it as Map<*, *>
            // A missing _id becomes ""; other values go through toString, so a number Gson read as
            // 3.0 gives "3.0".
            val id = item.string("_id")
            val image = item["imageUrl"] as String?
            val texts = item.strings("texts")
            val link = item["link"] as String?
            when (block.item.type) {
                "horizontal_a" -> HorizontalAItem(id, image, texts, link, itemMapper.mapToHorizontalAItemAppearance(map))
                "horizontal_b" -> HorizontalBItem(id, image, texts, link, itemMapper.mapToHorizontalBItemAppearance(map))
                "horizontal_c" -> HorizontalCItem(id, image, texts, link, itemMapper.mapToHorizontalCItemAppearance(map))
                "vertical_a" -> VerticalAItem(id, image, texts, link, itemMapper.mapToVerticalAItemAppearance(map))
                "vertical_b" -> VerticalBItem(id, image, texts, link, itemMapper.mapToVerticalBItemAppearance(map))
                "vertical_c" -> VerticalCItem(id, image, texts, link, itemMapper.mapToVerticalCItemAppearance(map))
                "vertical_d" -> VerticalDItem(id, image, texts, link, itemMapper.mapToVerticalDItemAppearance(map))
                "vertical_e" -> VerticalEItem(id, image, texts, link, itemMapper.mapToVerticalEItemAppearance(map))
                "image_a" -> ImageAItem(id, image, link, itemMapper.mapToImageAItemAppearance(map))
                else -> null
            }
        }
    }

    /**
     * An absent or null value gives ""; any other value is converted with toString.
     */
    private fun Map<*, *>.string(key: String) = this[key]?.toString() ?: ""
    /**
     * An absent key gives an empty list; each element goes through toString, and a null element
     * becomes "null".
     */
    private fun Map<*, *>.strings(key: String) = (this[key] as List<*>?)?.map { it.toString() } ?: emptyList()
    /**
     * An absent key gives an empty map, so callers can read keys from it without null checks.
     */
    private fun Map<*, *>.map(key: String) = this[key] as Map<*, *>? ?: emptyMap<Any, Any>()
    /**
     * A missing button map gives empty text and a null link.
     */
    private fun Map<*, *>.linkText(key: String) = map(key).let { PointCardBlock.LinkText(it.string("text"), it["link"] as String?) }
}
