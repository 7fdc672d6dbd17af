package li.yapp.sdk.features.atom.domain.entity.page

import li.yapp.sdk.features.atom.domain.entity.AtomContainer
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Background

/**
 * The root of an atom page: an id, a page background and its child objects in order.
 */
data class BasicPage(override val id: String, val background: Background, override val children: List<AtomObject>) : AtomContainer
