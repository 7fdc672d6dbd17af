// Stand-in for compose-ui's SemanticsNodeKt: the semantics layers of a layout node.
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode

object SemanticsNodeKt {
    @JvmStatic
    fun outerMergingSemantics(node: LayoutNode): SemanticsWrapper? = node.wrappers.firstOrNull { it is SemanticsWrapper && it.mergeDescendants } as SemanticsWrapper?

    @JvmStatic
    fun outerSemantics(node: LayoutNode): SemanticsWrapper? = node.wrappers.firstOrNull { it is SemanticsWrapper } as SemanticsWrapper?
}
