/*
 * Tints and loads one tab bar icon. Each tint colour is read from the application's config, and a
 * missing or empty value falls back to a fixed default.
 */
package li.yapp.sdk.view

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import coil.load
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem

object YLCustomView {
    /** Loads the tab's icon, tinted with the config's title colours: the selected one when selected. */
    @JvmStatic
    fun customTabIconColor(activity: Activity, tabIcon: ImageView, item: YLRouteitem) {
        val application = activity.application as YLApplication
        val selected = application.getConfig("tabbar-selected-item-title-color").orEmpty().ifEmpty { "#007aff" }
        val normal = application.getConfig("tabbar-title-color").orEmpty().ifEmpty { "#c0c0c0" }
        // parseColor throws IllegalArgumentException for a config value it cannot parse. The
        // selected state set must come first because ColorStateList uses the first set that
        // matches, and the empty set matches any state.
        ImageViewCompat.setImageTintList(
            tabIcon,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(Color.parseColor(selected), Color.parseColor(normal))
            )
        )
        // With an empty url no image request is made, and the view keeps whatever drawable it
        // already has.
        if (item.iconUrl.isNotEmpty()) {
            tabIcon.load(item.iconUrl)
        }
    }
}
