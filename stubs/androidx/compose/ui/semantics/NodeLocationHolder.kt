// Stand-in for compose-ui's NodeLocationHolder: orders sibling nodes by where they are on screen.
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode

class NodeLocationHolder(val subtreeRoot: LayoutNode, @JvmField val node: LayoutNode) : Comparable<NodeLocationHolder> {
    override fun compareTo(other: NodeLocationHolder): Int {
        val a = node
        val b = other.node
        if (comparisonStrategy == ComparisonStrategy.Stripe) {
            // a node wholly above the other comes first; side by side, the left one does
            if (a.bottom <= b.top) return -1
            if (a.top >= b.bottom) return 1
            if (a.left != b.left) return a.left.compareTo(b.left)
        }
        return compareValuesBy(a, b, { it.top }, { it.left }, { it.bottom }, { it.right })
    }

    enum class ComparisonStrategy { Stripe, Location }

    companion object {
        @JvmStatic
        var comparisonStrategy = ComparisonStrategy.Stripe
    }
}
