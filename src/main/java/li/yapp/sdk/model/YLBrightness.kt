package li.yapp.sdk.model

import android.app.Activity
import android.view.WindowManager

/** The screen brightness of a window: full for a card to be read at a counter, or the user's own. */
object YLBrightness {
    const val BRIGHTNESS_RESET = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    const val BRIGHTNESS_HIGH = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL

    @JvmStatic
    fun switchBrightness(activity: Activity, brightness: Float) {
        val window = activity.window ?: return
        window.attributes = window.attributes.apply { screenBrightness = brightness }
    }
}
