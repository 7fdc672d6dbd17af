// Stand-in for compose-ui's LayoutNode: a node of the layout tree with its bounds and wrappers.
package androidx.compose.ui.node

import androidx.compose.ui.platform.ViewConfiguration

class LayoutNode(val left: Int, val top: Int, val right: Int, val bottom: Int, vararg wrappers: LayoutNodeWrapper) {
    val wrappers: List<LayoutNodeWrapper> = wrappers.toList()

    var viewConfiguration: ViewConfiguration? = null
    private val children = mutableListOf<LayoutNode>()
    private var attached = false

    /** the node's own wrapper, inside its modifiers */
    @JvmField
    val O = LayoutNodeWrapper()

    fun add(child: LayoutNode) {
        children.add(child)
        if (attached) child.attach()
    }

    fun attach() {
        attached = true
        children.forEach { it.attach() }
    }

    fun detach() {
        attached = false
        children.forEach { it.detach() }
    }

    /** children */
    fun j(): List<LayoutNode> = children

    /** isAttached */
    fun t(): Boolean = attached
}
