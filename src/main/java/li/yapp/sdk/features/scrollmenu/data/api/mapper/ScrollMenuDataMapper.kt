/*
 * Converts a parsed scroll menu JSON feed into a ScrollMenuData entity. Category entries whose
 * scheme fragment carries an appearance or scrollmenu marker are gathered into a string map. Each
 * non-null feed entry becomes an Item whose colors come from its own category appearance. The map
 * values are then turned into pixel sizes, rects and flags. The held Context supplies screen
 * density and resolves appearance colors.
 */
package li.yapp.sdk.features.scrollmenu.data.api.mapper

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLStringUtil

class ScrollMenuDataMapper (
    private val context : Context
) {

    /**
     * Yields 0, which is transparent, when the appearance value is missing or empty. A non-empty
     * value that Color.parseColor cannot read throws IllegalArgumentException.
     */
    private fun parseAppearanceColor(entry : YLEntry, key : String) : Int{
        return entry.category.getCategoryAppearance(context, key)?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }
        ?:0
    }

    /**
     * Elements map to left, top, right, bottom in that order. Any missing element becomes 0, so an
     * empty array gives an all-zero Rect.
     */
    private fun IntArray.toRect() : Rect = Rect(
        this.getOrNull(0) ?: 0,
        this.getOrNull(1) ?: 0,
        this.getOrNull(2) ?: 0,
        this.getOrNull(3) ?: 0
    )

    fun mapToEntity(json : YLScrollMenuJSON) : ScrollMenuData {

        val density = YLApplication.getDensity(context)

        // Settings are keyed by the part of the scheme fragment after the 13-character prefix
        val category = HashMap<String, String?>()
        json.feed.category.forEach {
            // Categories with no fragment are skipped. If the same key appears more than once, the
            // later category overwrites the earlier one.
            val fragment = Uri.parse(it.scheme).fragment ?: return@forEach
            when{
                fragment.contains("!/appearance?") -> category[fragment.substring(13)] = it.term
                fragment.contains("!/scrollmenu?") -> category[fragment.substring(13)] = it.term
            }
        }

        val feed = json.feed

        val id = feed.id
        val title = feed.title

        val items = feed.entry.filterNotNull().map { entry ->

            val id = entry.id
            val title = entry.title
            val iconPath = entry.content?.src ?: ""
            // Entries without content fall back to an empty icon path and the COLOR filter.
            val iconFilterType = entry.content?.getFilterType() ?: YLContent.Filter.COLOR

            val tabColor = ScrollMenuData.Item.Colors.TabColors(
                parseAppearanceColor(entry, "title-color"),
                parseAppearanceColor(entry, "image-color"),
                parseAppearanceColor(entry, "background-color"),
            )

            val selectedTabColor = ScrollMenuData.Item.Colors.TabColors(
                parseAppearanceColor(entry, "selected-title-color"),
                parseAppearanceColor(entry, "selected-image-color"),
                parseAppearanceColor(entry, "selected-background-color"),
            )

            ScrollMenuData.Item(
                id = id,
                title = title,
                iconPath = iconPath,
                iconFilterType = iconFilterType,
                colors = ScrollMenuData.Item.Colors(
                    normalTab = tabColor,
                    selectedTab= selectedTabColor,
                    indicatorColor= parseAppearanceColor(entry, "highlight-color")

                ),
                entry = entry
            )

        }

        val settings = ScrollMenuData.Settings(
            menu = ScrollMenuData.Settings.MenuSettings(
                height = ((category["height"]?.toInt() ?: 0) * density).toInt(),
                padding = (YLStringUtil.cssPositionToAndroidPosition(category["padding"],density)).toRect(),
                textSize = category["text-font-size"]?.toInt() ?: 0
            ),
            indicator = ScrollMenuData.Settings.IndicatorSetting(
                radius = (((category["radius"]?.toInt() ?: 0)) * density).toInt(),
                margin = (YLStringUtil.cssPositionToAndroidPosition(category["margin"],density)).toRect(),
                position = if (category["style"]=="0") ScrollMenuData.Settings.IndicatorSetting.Position.Front else ScrollMenuData.Settings.IndicatorSetting.Position.Back
            ),
            enableSwipe = (category["swipeable"]?:"1") == "1"
        )

        return ScrollMenuData(
            id = id,
            title = title,
            items = items,
            settings = settings
        )

    }

}
