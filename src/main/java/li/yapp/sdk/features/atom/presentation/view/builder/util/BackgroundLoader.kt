/*
 * Applies a Frame to a view: a GradientDrawable carries fill, corner radius and border, then
 * padding, elevation and margins are set. Any background image is fetched with Coil in the given
 * scope and layered over that shape. The RectDp helpers turn each dp side into pixels for padding
 * and margins.
 */
package li.yapp.sdk.features.atom.presentation.view.builder.util

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Frame

/** Draws a frame on a view: background colour and image, border, corner radius, padding, margin, shadow. */
class BackgroundLoader(private val imageLoader: coil.ImageLoader) {
    fun load(view: View, frame: Frame, scope: LifecycleCoroutineScope) {
        val context = view.context
        val border = frame.border
        val shape = GradientDrawable().apply {
            setColor(frame.background.color)
            cornerRadius = frame.radius.toPx(context).toFloat()
            // GradientDrawable has one stroke width, so the widest side wins: sides of 1, 2, 0 and
            // 1 dp give a 2 dp border all round, and all zero gives none.
            val width = listOf(border.width.start, border.width.top, border.width.end, border.width.bottom).maxOf { it.value }
            if (width > 0f) setStroke(Dp(width).toPx(context), border.color)
        }
        view.background = shape
        view.clipToOutline = frame.radius.value > 0f
        frame.padding.let { view.setPaddingRelative(it.px(context, 0), it.px(context, 1), it.px(context, 2), it.px(context, 3)) }
        view.elevation = frame.shadowElevation.toPx(context).toFloat()
        // Existing LinearLayout params, such as a builder's weight, are kept and only get margins;
        // any other or missing params are replaced by full-width, wrap-height ones.
        view.layoutParams = (view.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        )).apply { setMargins(frame.margin, context) }
        loadImage(view, frame.background, shape, scope)
    }

    /** The image, if any, is laid over [under] once loaded. */
    fun loadImage(view: View, background: Background, under: android.graphics.drawable.Drawable?, scope: LifecycleCoroutineScope) {
        val url = background.imageUrl ?: return
        scope.launch {
            // A result without a drawable returns here and leaves the plain shape in place.
            val drawable = imageLoader.execute(ImageRequest.Builder(view.context).data(url).build()).drawable ?: return@launch
            // Later layers draw over earlier ones, so the image covers the shape.
            view.background = if (under == null) drawable else LayerDrawable(arrayOf(under, drawable))
        }
    }
}

/** Side 0 start, 1 top, 2 end, 3 bottom, in pixels. */
fun RectDp.px(context: Context, side: Int) = listOf(start, top, end, bottom)[side].toPx(context)

fun ViewGroup.MarginLayoutParams.setMargins(rect: RectDp, context: Context) =
    setMargins(rect.px(context, 0), rect.px(context, 1), rect.px(context, 2), rect.px(context, 3))
