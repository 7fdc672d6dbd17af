/*
 * Holds an immutable description of a scroll menu: its feed id and title, one Item per tab and a
 * shared Settings block. Each Item keeps its source entry and packed ARGB colors for normal and
 * selected tabs plus its indicator. The mapper fills in 0 for any absent color.
 */
package li.yapp.sdk.features.scrollmenu.domain.entity

import android.graphics.Rect

import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry

data class ScrollMenuData(
    val id : String,
    val title : String,
    val items : List<Item>,
    val settings: Settings
)  {

    data class Item(
        val id : String,
        val title : String,
        val iconPath : String,
        val iconFilterType : YLContent.Filter,
        val colors : Colors,
        val entry : YLEntry
    ){
        data class Colors(
            val normalTab : TabColors,
            val selectedTab : TabColors,
            val indicatorColor : Int
        ){

            data class TabColors(
                val titleColor : Int,
                val iconColor : Int,
                val backgroundColor : Int
            )

        }

    }

    data class Settings(
        val menu : MenuSettings,
        val indicator: IndicatorSetting,
        val enableSwipe : Boolean
    ){
        /**
         * Height and padding are in pixels after density scaling. textSize keeps the raw number
         * from the feed.
         */
        data class MenuSettings(
            val height : Int,
            val padding : Rect,
            val textSize : Int
        )

        data class IndicatorSetting(
            val radius : Int,
            val margin : Rect,
            val position : Position
        ) {
            /**
             * The mapper chooses Front only when the style setting is "0" and uses Back in every
             * other case.
             */
            enum class Position{
                Front,
                Back
            }
        }
    }

}
