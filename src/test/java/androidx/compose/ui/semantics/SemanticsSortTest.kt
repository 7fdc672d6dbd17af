package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SemanticsSortTest {
    private val inner = SemanticsWrapper(true)
    private val innerNode = LayoutNode(0, 50, 10, 60, inner)
    private val plain = LayoutNode(0, 0, 10, 40).apply { add(innerNode) }
    private val lower = SemanticsWrapper(true)
    private val detached = LayoutNode(0, 0, 5, 5, SemanticsWrapper(true))
    private val root = LayoutNode(0, 0, 100, 100).apply {
        add(LayoutNode(0, 70, 10, 80, lower))
        add(plain)
        attach()
        add(detached)
        detached.detach()
    }
    private val owner = SemanticsOwner(root)

    @Test
    fun searchIsPreOrderAndTheSortSkipsDetachedNodes() {
        // the first child's subtree is searched before the second child
        assertSame(lower, SemanticsNodeKt.c(owner.findMergingNode()!!))
        // top to bottom, looking through nodes without semantics; the detached one (at the top) is left out
        assertEquals(listOf(inner, lower), owner.childSemantics(root))
    }

    @Test
    fun boundsComeFromTheSemanticsOrTheNodeItself() {
        assertSame(inner, owner.boundsWrapper(innerNode))
        assertSame(plain.O, owner.boundsWrapper(plain))
    }
}
