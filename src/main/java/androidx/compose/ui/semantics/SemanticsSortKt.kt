@file:JvmName("SemanticsSortKt")

package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeWrapper

/**
 * Pre-order search: the node is tested before its children, so the first match wins.
 */
internal fun findNodeByPredicateTraversal(node: LayoutNode, predicate: (LayoutNode) -> Boolean): LayoutNode? {
    // Depth-first search
    if (predicate(node)) {
        return node
    }
    // Returns as soon as any subtree yields a match, so later siblings are skipped.
    node.children.forEach { child ->
        findNodeByPredicateTraversal(child, predicate)?.let {
            return it
        }
    }
    return null
}

/**
 * Traverses the LayoutNode hierarchy and returns the list of semantics wrappers, sorted by depth
 * first traversal and z-sorting
 */
internal fun findOneLayerOfSemanticsWrappersSortedByBounds(node: LayoutNode, list: MutableList<SemanticsWrapper>): List<SemanticsWrapper> {
    // Where the node is not attached, nothing below it is added and list comes back unchanged.
    if (!node.isAttached) return list

    // list of NodeLocationHolder's
    val holders = mutableListOf<NodeLocationHolder>()

    // add a NodeLocationHolder for every attached child
    node.children.forEach {
        if (it.isAttached) {
            holders.add(NodeLocationHolder(node, it))
        }
    }
    // fall back to location ordering when the sort rejects the stripe ordering
    val zSorted: List<NodeLocationHolder> = try {
        // comparisonStrategy is shared by every sort, so it is set to Stripe on each call; otherwise an earlier
        // fallback would leave Location in place.
        NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Stripe
        // sorted() throws IllegalArgumentException when the comparison breaks its contract.
        holders.sorted()
    } catch (e: IllegalArgumentException) {
        NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Location
        holders.sorted()
    }
    zSorted.map { it.node }
        .forEach { child ->
            val outerSemantics = SemanticsNodeKt.outerSemantics(child)
            // children without a semantics wrapper are searched further down
            if (outerSemantics != null) {
                list.add(outerSemantics)
            } else {
                // Recursion appends to the same list, so descendants keep their position in the
                // order.
                findOneLayerOfSemanticsWrappersSortedByBounds(child, list)
            }
        }
    return list
}

internal fun LayoutNode.findWrapperToGetBounds(): LayoutNodeWrapper {
    // Tried in this order; innerLayoutNodeWrapper is the last resort when neither call returns a wrapper.
    return SemanticsNodeKt.outerMergingSemantics(this) ?: SemanticsNodeKt.outerSemantics(this) ?: this.innerLayoutNodeWrapper
}
