/*
 * Turns a text blueprint into a LinearLayout: an optional image view, then one styled text view
 * per text part, stacked under the image or, when horizontal, placed in a vertical column beside
 * it. The image's height follows its aspect ratio from the measured width. Its bitmap loads
 * through ImageLoader in the lifecycle scope, and the frame's image loads the same way through
 * BackgroundLoader. A link makes the whole layout call onLinkClick.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.features.atom.presentation.entity.TextBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.setMargins
import li.yapp.sdk.features.atom.presentation.view.builder.util.styledTextView

/** Texts under (vertical) or beside (horizontal, image taking its width share) an optional image. */
class TextViewBuilder(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
    private val imageLoader: ImageLoader,
) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, onLinkClick: (String) -> Unit): View {
        // Any other blueprint kind throws here, so this builder must only receive text blueprints.
        blueprint as TextBlueprint
        val layout = LinearLayout(context)
        layout.orientation = if (blueprint.vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // An item without an image url has no image, whatever its appearance sets for one.
        val image = blueprint.image.takeUnless { blueprint.imageUrl.isNullOrEmpty() }
        if (image != null) {
            val ratio = image.aspectRatio
            val imageView = object : ImageView(context) {
                override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    // AUTO keeps the height super measured, which adjustViewBounds ties to the
                    // drawable's proportions; otherwise a width of 300 with a ratio of width 4 and
                    // height 3 gives a height of 225.
                    if (ratio != Ratio.AUTO) setMeasuredDimension(measuredWidth, (measuredWidth * ratio.height / ratio.width).toInt())
                }
            }
            imageView.adjustViewBounds = true
            // In a horizontal row the image gets weight image.width against the text column's
            // remainder, e.g. 0.4 against 0.6.
            val params = if (blueprint.vertical) LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            else LinearLayout.LayoutParams(0, WRAP_CONTENT, image.width)
            blueprint.imageMargin?.let { params.setMargins(it, context) }
            layout.addView(imageView, params)
            // Loading starts after build returns; the URL is non-empty here because image is null
            // otherwise.
            scope.launch { imageLoader.load(imageView, blueprint.imageUrl, image) }
        }
        val texts = if (image == null || blueprint.vertical) layout else LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            // The floor keeps the column in the row: an image width of 1 or more still leaves it a
            // weight of 0.01.
            layout.addView(it, LinearLayout.LayoutParams(0, WRAP_CONTENT, (1f - image.width).coerceAtLeast(0.01f)))
        }
        blueprint.texts.forEach { texts.addView(context.styledTextView(it.text, it.appearance, it.margin)) }
        blueprint.link?.let { link -> layout.setOnClickListener { onLinkClick(link) } }
        blueprint.frame?.let { backgroundLoader.load(layout, it, scope) }
        return layout
    }
}
