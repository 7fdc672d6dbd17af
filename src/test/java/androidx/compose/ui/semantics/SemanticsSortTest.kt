/*
 * Robolectric tests of semantics lookup, ordering and bounds over a small LayoutNode tree held in
 * fields, which JUnit rebuilds for each test. Root holds lower's node, then plain (which holds
 * innerNode), then a detached node. The owner wraps root and answers the lookups the first two
 * tests assert.
 */
package androidx.compose.ui.semantics

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.ViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The other compose-ui pieces run here too: pointer input and Layout.
@RunWith(RobolectricTestRunner::class)
class SemanticsSortTest {
    private val inner = SemanticsWrapper(true)
    private val innerNode = LayoutNode(0, 50, 10, 60, inner)
    /**
     * plain carries no semantics wrapper. The sort must pass through it to reach inner, and the
     * bounds test falls back to plain's own wrapper.
     */
    private val plain = LayoutNode(0, 0, 10, 40).apply { add(innerNode) }
    private val lower = SemanticsWrapper(true)
    private val detached = LayoutNode(0, 0, 5, 5, SemanticsWrapper(true))
    private val root = LayoutNode(0, 0, 100, 100).apply {
        add(LayoutNode(0, 70, 10, 80, lower))
        add(plain)
        attach()
        // Added after attach() and then detached by itself, so it stays one of root's children
        // while not being attached.
        add(detached)
        detached.detach()
    }
    private val owner = SemanticsOwner(root)

    @Test
    fun searchIsPreOrderAndTheSortSkipsDetachedNodes() {
        // the first child's subtree is searched before the second child
        assertSame(lower, SemanticsNodeKt.outerMergingSemantics(owner.findMergingNode()!!))
        // top to bottom, looking through nodes without semantics; the detached one (at the top) is left out
        assertEquals(listOf(inner, lower), owner.childSemantics(root))
    }

    @Test
    fun boundsComeFromTheSemanticsOrTheNodeItself() {
        // innerNode's semantics wrapper supplies its bounds.
        assertSame(inner, owner.boundsWrapper(innerNode))
        assertSame(plain.innerLayoutNodeWrapper, owner.boundsWrapper(plain))
    }

    @Test
    fun awaitingAPointerEventWithoutAPassWaitsForTheMainPass() {
        val filter = SuspendingPointerInputFilter(0, 0)
        val event = PointerEvent()
        var received: PointerEvent? = null
        // Dispatchers.Unconfined runs the coroutine on this thread until it suspends inside
        // awaitPointerEvent, so the filter is already waiting when events arrive. A resumed
        // coroutine also finishes before onPointerEvent returns, so received can be read at once.
        CoroutineScope(Dispatchers.Unconfined).launch { received = filter.awaitPointerEventScope { awaitPointerEvent() } }
        filter.onPointerEvent(event, PointerEventPass.Initial)
        assertNull(received)
        filter.onPointerEvent(event, PointerEventPass.Main)
        assertSame(event, received)
    }

    @Test
    fun layoutSetsTheViewConfigurationThenUpdatesTheModifiersThroughTheComposer() {
        // The stub reports inserting, returns plain as its node and records the enableReusing
        // call.
        val composer = object : Composer {
            var reusing = false
            override val inserting = true
            override val node = plain
            override fun rememberedValue(): Any? = null
            override fun updateRememberedValue(value: Any?) = Unit
            override fun enableReusing() {
                reusing = true
            }
        }
        val configuration = object : ViewConfiguration {}
        var updater: SkippableUpdater<Any>? = null
        // The content lambda's receiver is the updater; it is captured here to check which
        // composer it holds.
        Layout(composer, configuration) { updater = this }
        assertSame(configuration, plain.viewConfiguration)
        assertTrue(composer.reusing)
        assertSame(composer, updater!!.composer)
    }
}
