package li.yapp.sdk.core.presentation.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable

object IconUtil {
    /** The dark round cushion behind an icon button, inset by the given dp. */
    @JvmStatic
    fun createZabuton(context: Context, inset: Float): Drawable = InsetDrawable(
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x66000000)
        },
        (inset * context.resources.displayMetrics.density).toInt()
    )
}
