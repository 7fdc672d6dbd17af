/*
 * Builds the view of an ImageA item. It inflates the layout, sizes the image through its
 * constraint parameters and wires the link. It then loads the frame background and starts the
 * image load on the lifecycle scope. The view is returned before the image arrives.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.databinding.ViewAtomImageItemABinding
import li.yapp.sdk.features.atom.presentation.entity.ImageItemABlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader

/** The image takes its width share of the item and its aspect ratio ("auto": the image's own). */
class ImageItemAViewBuilder(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
    private val imageLoader: ImageLoader,
) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, onLinkClick: (String) -> Unit): View {
        // Throws ClassCastException for any other blueprint; the fragment's class-keyed builder
        // map is what routes only this type here.
        blueprint as ImageItemABlueprint
        val binding = ViewAtomImageItemABinding.inflate(LayoutInflater.from(context))
        val image = blueprint.image
        (binding.image.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
            // A width of 0.5 makes the image half as wide as the item.
            matchConstraintPercentWidth = image.width
            if (image.aspectRatio == Ratio.AUTO) {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                // With wrap-content height, adjustViewBounds lets the view's height follow the
                // loaded bitmap's own ratio.
                binding.image.adjustViewBounds = true
            } else {
                // A ratio of 16 by 9 becomes "16:9", and the height is derived from the percent
                // width.
                dimensionRatio = "${image.aspectRatio.width}:${image.aspectRatio.height}"
            }
        }
        blueprint.link?.let { link -> binding.root.setOnClickListener { onLinkClick(link) } }
        backgroundLoader.load(binding.root, blueprint.frame, scope)
        scope.launch { imageLoader.load(binding.image, blueprint.imageUrl, image) }
        return binding.root
    }
}
