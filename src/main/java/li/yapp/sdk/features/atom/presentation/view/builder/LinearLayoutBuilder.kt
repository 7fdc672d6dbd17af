/*
 * Turns a LinearLayoutBlueprint into a LinearLayout. Each child is built through the builder map,
 * and horizontal children are sized by column weight, text weight or a share of the screen width.
 * Every child after the first gets the gap. The layout is wrapped in a scroll view when asked, and
 * the frame and background go on the outermost view.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.LifecycleCoroutineScope
import javax.inject.Provider
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.TextBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader

/** Lays out the children, each built by the builder of its blueprint's class; the others are left out. */
class LinearLayoutBuilder(
    private val context: Context,
    private val viewBuilderProviders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>,
    private val scope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, onLinkClick: (String) -> Unit): View {
        blueprint as LinearLayoutBlueprint
        val layout = LinearLayout(context)
        layout.orientation = if (blueprint.vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // With columnCount 3 the weights sum to 3, so each child that gets weight 1 takes a third
        // of the width.
        if (blueprint.columnCount > 0) layout.weightSum = blueprint.columnCount.toFloat()
        val gap = blueprint.gap.toPx(context)
        var index = 0
        for (child in blueprint.children) {
            // A child without a builder is skipped before index grows, so no gap is added for it.
            val view = viewBuilderProviders[child.javaClass]?.get()?.build(child, onLinkClick) ?: continue
            // A child that comes with LinearLayout parameters keeps them; otherwise it fills the
            // width and wraps its height.
            val params = view.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            if (!blueprint.vertical) {
                // Column weight comes first, then a TextBlueprint's own weight. Other blueprints
                // get 0.
                params.weight = if (blueprint.columnCount > 0) 1f else (child as? TextBlueprint)?.weight ?: 0f
                params.width = when {
                    params.weight > 0f -> 0
                    // Width 0 lets the weight size the child. Otherwise, with ratio 0.4 on a 1080
                    // px screen, each child is 432 px wide.
                    blueprint.childWidthRatio > 0f -> (context.resources.displayMetrics.widthPixels * blueprint.childWidthRatio).toInt()
                    else -> WRAP_CONTENT
                }
            }
            // The first child gets no gap. Later children get it on the top in vertical layouts
            // and on the left in horizontal ones.
            if (index++ > 0) if (blueprint.vertical) params.topMargin += gap else params.leftMargin += gap
            layout.addView(view, params)
        }
        val root = when {
            !blueprint.scrolls -> layout
            blueprint.vertical -> ScrollView(context).apply { addView(layout) }
            else -> HorizontalScrollView(context).apply { addView(layout) }
        }
        // When scrolls is set, the frame is applied to the scroll view, not the inner layout.
        blueprint.frame?.let { backgroundLoader.load(root, it, scope) }
        blueprint.background?.let {
            // The color is set first, so the image is loaded over the resulting color drawable.
            root.setBackgroundColor(it.color)
            backgroundLoader.loadImage(root, it, root.background, scope)
        }
        return root
    }
}
