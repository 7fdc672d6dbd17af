/*
 * Value types for sizes in density-independent pixels and for width-to-height ratios.
 */
package li.yapp.sdk.core.domain.util

import android.content.Context
import kotlin.math.roundToInt

data class Dp(val value: Float) {
    /**
     * Rounds to the nearest pixel: 0.3 dp at density 1.5 is 0.45, so 0 px.
     */
    fun toPx(context: Context): Int = (value * context.resources.displayMetrics.density).roundToInt()
}

data class RectDp(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp)

data class SizeDp(val x: Dp, val y: Dp)

data class Ratio(val width: Float, val height: Float) {
    companion object {
        /** The image keeps its own proportions. */
        @JvmField
        val AUTO = Ratio(0f, 0f)
    }
}
