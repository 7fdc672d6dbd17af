package li.yapp.sdk.features.atom.domain.entity.space

import li.yapp.sdk.features.atom.domain.entity.AtomContainer
import li.yapp.sdk.features.atom.domain.entity.AtomObject

/**
 * A container of child atom objects under one id, with no appearance.
 */
data class MainSpace(override val id: String, override val children: List<AtomObject>) : AtomContainer
