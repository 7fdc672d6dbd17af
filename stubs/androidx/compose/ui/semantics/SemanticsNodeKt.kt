// Stand-in for compose-ui's SemanticsNodeKt: the semantics layers of a layout node.
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode

object SemanticsNodeKt {
    /** outerMergingSemantics */
    @JvmStatic
    fun c(node: LayoutNode): SemanticsWrapper? = node.wrappers.firstOrNull { it is SemanticsWrapper && it.mergeDescendants } as SemanticsWrapper?

    /** outerSemantics */
    @JvmStatic
    fun d(node: LayoutNode): SemanticsWrapper? = node.wrappers.firstOrNull { it is SemanticsWrapper } as SemanticsWrapper?
}
