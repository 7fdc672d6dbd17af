// Stand-in for compose-ui's SemanticsOwner: finds the semantics of a layout tree through SemanticsSortKt.
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeWrapper

class SemanticsOwner(val rootNode: LayoutNode) {
    /** The first node, in pre-order, that merges the semantics of its descendants. */
    fun findMergingNode(): LayoutNode? = findNodeByPredicateTraversal(rootNode) { SemanticsNodeKt.outerMergingSemantics(it) != null }

    /** The semantics of the attached nodes under [node]: the nearest ones, in reading order. */
    fun childSemantics(node: LayoutNode): List<SemanticsWrapper> = findOneLayerOfSemanticsWrappersSortedByBounds(node, mutableListOf())

    /** The wrapper whose bounds stand for [node]. */
    fun boundsWrapper(node: LayoutNode): LayoutNodeWrapper = node.findWrapperToGetBounds()
}
