/*
 * Describes a stamp card document: a feed with an optional header and footer, the stamp entries,
 * and appearance settings that the feed, header and footer each carry. Appearance turns color
 * strings into Android color ints, and Box turns dp edges into pixels for the views.
 */
package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import android.graphics.Color
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON

/** One stamp card: header, stamp grid (an entry a cell) and the footer that opens the barcode reader. */
class YLWeldetorJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<Entry>() {
        var header: Header? = null
        var footer: Footer? = null
        var appearance = Appearance()
    }

    class Header : YLCommonEntry() {
        var content = Content()
        var appearance = Appearance()
    }

    class Footer {
        var title = ""
        var appearance = Appearance()
    }

    class Content {
        var type = ""
        var src = ""
        /**
         * True only for a MIME type such as "image/png"; an empty type is false.
         */
        val isImage get() = type.startsWith("image/")
    }

    class Entry : YLCommonEntry() {
        var image = Image()
        var analytics: YLAnalyticsEvent? = null
    }

    class Image {
        var stamp = Stamp()
    }

    class Stamp {
        var type = ""
        var src = ""
    }

    class Appearance {
        var backgroundColor = ""
        var textColor = ""
        var textFontSize = 14
        var columnNumber = 3
        var margin = Box()
        var padding = Box()
        val backgroundColorAsAndroidColor get() = color(backgroundColor, Color.TRANSPARENT)
        val textColorAsAndroidColor get() = color(textColor, Color.BLACK)

        /**
         * An empty string gives the default; any other value goes to Color.parseColor, which
         * throws IllegalArgumentException on a string it cannot read.
         */
        private fun color(value: String, default: Int) = if (value.isEmpty()) default else Color.parseColor(value)
    }

    /** Edge sizes in dp. */
    class Box(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0) {
        /**
         * Scales each edge by the display density and truncates: for example, left 5 at density
         * 2.75 gives 13.75, which becomes 13.
         */
        fun withDensity(context: Context): Box = context.resources.displayMetrics.density.let {
            Box((left * it).toInt(), (top * it).toInt(), (right * it).toInt(), (bottom * it).toInt())
        }
    }
}
