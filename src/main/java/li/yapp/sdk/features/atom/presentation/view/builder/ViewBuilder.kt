package li.yapp.sdk.features.atom.presentation.view.builder

import android.view.View
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint

/** Builds the view of one kind of blueprint; a tap on a view with a link calls [onLinkClick]. */
interface ViewBuilder {
    fun build(blueprint: ViewBlueprint, onLinkClick: (String) -> Unit): View
}
