/*
 * Draws a view's background from a BackgroundShapeAppearance as a GradientDrawable, wrapped in a
 * two-layer LayerDrawable when an underline is wanted.
 */
package li.yapp.sdk.features.form2.presentation.view.util.binding

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance.Corner
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance.CornerRadius

/** Fill, rounded corners (a percentage is of the view's height), border, and an underline along the bottom. */
fun View.setBackgroundShape(shape: BackgroundShapeAppearance) {
    // A percent is read from the current height: a view 40 px tall at 50 gives 20. Before layout
    // the height is 0, so the corners come out square.
    val radius = when (val cornerRadius = shape.cornerRadius) {
        is CornerRadius.Pixel -> cornerRadius.value.toFloat()
        is CornerRadius.Percent -> height * cornerRadius.value / 100f
    }
    val order = listOf(Corner.TopLeft, Corner.TopRight, Corner.BottomRight, Corner.BottomLeft)
    val fill = GradientDrawable().apply {
        setColor(shape.color)
        // cornerRadii holds an x and a y radius for each corner, so it/2 picks the corner: indices
        // 4 and 5 both map to BottomRight in the order above.
        cornerRadii = FloatArray(8) { if (order[it / 2] in shape.corners) radius else 0f }
        if (shape.border.width > 0) setStroke(shape.border.width, shape.border.color)
    }
    // The underline is a second layer pinned to the bottom, full width and as tall as its width
    // value, drawn over the fill.
    background = if (shape.underline.width <= 0) fill else
        LayerDrawable(arrayOf<Drawable>(fill, GradientDrawable().apply { setColor(shape.underline.color) })).apply {
            setLayerGravity(1, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
            setLayerHeight(1, shape.underline.width)
        }
}
