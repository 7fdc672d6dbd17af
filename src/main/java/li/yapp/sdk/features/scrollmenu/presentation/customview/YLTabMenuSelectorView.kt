/*
 * Draws one filled, rounded selector bar at a horizontal offset inside the view, inset by four
 * margins. Changing the width or the offset triggers a redraw. If the bar runs past the right
 * edge, a second copy is drawn shifted left by the view width, so the overflow shows at the left
 * edge.
 */
package li.yapp.sdk.features.scrollmenu.presentation.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.properties.Delegates

class YLTabMenuSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Both start at -1, and each change calls invalidate so the bar is redrawn in its new place.
     */
    var selectorWidth: Int by Delegates.observable(-1) { _, _, _ -> invalidate() }
    var selectorX: Int by Delegates.observable(-1) { _, _, _ -> invalidate() }
    /**
     * This only updates the paint, replacing the translucent black set at construction; the new
     * colour appears at the next draw.
     */
    var color: Int by Delegates.observable(0) { _, _, new ->
        paint.color = new
    }
    var radius = 0

    /**
     * Insets in left, top, right, bottom order. onDraw reads indices 0 to 3, so any array assigned
     * directly needs four entries.
     */
    var margin = IntArray(4)

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        setARGB(176, 0, 0, 0)
    }

    /**
     * @param left 線の左下角のx座標から何ピクセル内側か
     * @param top 線の左上角のy座標から何ピクセル内側か
     * @param right 線の右下角のx座標から何ピクセル内側か
     * @param bottom 線の右下角のy座標から何ピクセル内側か
     */
    fun setMargin(left: Int, top: Int, right: Int, bottom: Int) {
        margin = intArrayOf(left, top, right, bottom)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // fill selector line
        val left = selectorX + margin[0]
        val top = margin[1]
        // Example: selectorX 300, selectorWidth 100, all margins 0 and width 360 give left 300 and
        // right 400.
        val right = selectorX + selectorWidth - margin[2]
        val bottom = height - margin[3]
        canvas.drawRoundRect(
            RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        // With those numbers, 400 > 360, so a second bar from -60 to 40 is drawn, showing the 40
        // clipped pixels at the left edge.
        if (right > width) {
            canvas.drawRoundRect(
                RectF(
                    (left - width).toFloat(),
                    top.toFloat(),
                    (right - width).toFloat(),
                    bottom.toFloat()
                ),
                radius.toFloat(),
                radius.toFloat(),
                paint
            )
        }
    }
}
