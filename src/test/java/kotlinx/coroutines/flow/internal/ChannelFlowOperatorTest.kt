/*
 * Tests flowOn using a source flow that tags each value with the thread that emitted it. A
 * different dispatcher, or an explicit buffer, must still yield the values in order. A context
 * without a dispatcher must keep every emission on the collector's thread.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelFlowOperatorTest {
    private val source = flow { for (i in 1..3) emit(Thread.currentThread() to i) }

    @Test
    fun flowOnWithAnotherDispatcherGoesThroughTheChannel() = runBlocking {
        val items = source.flowOn(Dispatchers.IO).map { it.second }.toList()
        assertEquals(listOf(1, 2, 3), items)
        assertEquals(listOf(1, 2, 3), source.buffer(1).map { it.second }.toList())
    }

    @Test
    fun flowOnWithTheSameDispatcherStaysOnTheCollectorsThread() = runBlocking {
        // This is runBlocking's own thread, which every emission is expected to reuse.
        val collector = Thread.currentThread()
        val items = source.flowOn(CoroutineName("x")).toList()
        assertEquals(listOf(1, 2, 3), items.map { it.second })
        assertEquals(setOf(collector), items.map { it.first }.toSet())
    }
}
