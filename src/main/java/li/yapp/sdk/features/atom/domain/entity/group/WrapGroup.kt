package li.yapp.sdk.features.atom.domain.entity.group

import li.yapp.sdk.features.atom.domain.entity.AtomContainer
import li.yapp.sdk.features.atom.domain.entity.AtomObject

/**
 * Groups child atom objects under one id, with no appearance of its own.
 */
data class WrapGroup(override val id: String, override val children: List<AtomObject>) : AtomContainer
