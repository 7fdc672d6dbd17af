@file:JvmName("SemanticsSortKt")

package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeWrapper

/**
 * Pre-order search: the node is tested before its children, so the first match wins.
 */
internal fun a(node: LayoutNode, predicate: (LayoutNode) -> Boolean): LayoutNode? {
    // Depth-first search
    if (predicate(node)) {
        return node
    }
    // Returns as soon as any subtree yields a match, so later siblings are skipped.
    node.j().forEach { child ->
        a(child, predicate)?.let {
            return it
        }
    }
    return null
}

/**
 * Traverses the LayoutNode hierarchy and returns the list of semantics wrappers, sorted by depth
 * first traversal and z-sorting
 */
internal fun b(node: LayoutNode, list: MutableList<SemanticsWrapper>): List<SemanticsWrapper> {
    // Where t() is false, nothing below this node is added and list comes back unchanged.
    if (!node.t()) return list

    // list of NodeLocationHolder's
    val holders = mutableListOf<NodeLocationHolder>()

    // add a NodeLocationHolder for every child for which t() holds
    node.j().forEach {
        if (it.t()) {
            holders.add(NodeLocationHolder(node, it))
        }
    }
    // fall back to location ordering when the sort rejects the stripe ordering
    val zSorted: List<NodeLocationHolder> = try {
        // h is shared by every sort, so it is set to Stripe on each call; otherwise an earlier
        // fallback would leave Location in place.
        NodeLocationHolder.h = NodeLocationHolder.ComparisonStrategy.Stripe
        // sorted() throws IllegalArgumentException when the comparison breaks its contract.
        holders.sorted()
    } catch (e: IllegalArgumentException) {
        NodeLocationHolder.h = NodeLocationHolder.ComparisonStrategy.Location
        holders.sorted()
    }
    zSorted.map { it.e }
        .forEach { child ->
            val configuration = SemanticsNodeKt.d(child)
            // children without a semantics wrapper are searched further down
            if (configuration != null) {
                list.add(configuration)
            } else {
                // Recursion appends to the same list, so descendants keep their position in the
                // order.
                b(child, list)
            }
        }
    return list
}

internal fun LayoutNode.c(): LayoutNodeWrapper {
    // Tried in this order; O is the last resort when neither call returns a wrapper.
    return SemanticsNodeKt.c(this) ?: SemanticsNodeKt.d(this) ?: this.O
}
