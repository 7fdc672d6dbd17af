// Stand-in for compose-ui's LayoutNode: a node of the layout tree with its bounds and wrappers.
package androidx.compose.ui.node

import androidx.compose.ui.platform.ViewConfiguration

class LayoutNode(val left: Int, val top: Int, val right: Int, val bottom: Int, vararg wrappers: LayoutNodeWrapper) {
    val wrappers: List<LayoutNodeWrapper> = wrappers.toList()

    var viewConfiguration: ViewConfiguration? = null
    private val _children = mutableListOf<LayoutNode>()
    private var attached = false

    /** the node's own wrapper, inside its modifiers */
    @JvmField
    val innerLayoutNodeWrapper = LayoutNodeWrapper()

    fun add(child: LayoutNode) {
        _children.add(child)
        if (attached) child.attach()
    }

    fun attach() {
        attached = true
        _children.forEach { it.attach() }
    }

    fun detach() {
        attached = false
        _children.forEach { it.detach() }
    }

    val children: List<LayoutNode> get() = _children

    val isAttached: Boolean get() = attached
}
