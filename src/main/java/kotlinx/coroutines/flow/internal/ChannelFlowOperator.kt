package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Channel flow that operates on the upstream flow [flow].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // Collects the elements of this operator into the given collector
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * The channel is skipped only when capacity is OPTIONAL_CHANNEL. Any other capacity goes
     * through the base class, which buffers elements in a channel.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path when upstream channel is not being used
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Elements of this operator's context replace the matching elements of the collector's
            // context.
            val newContext = collectContext + context // compute resulting collect context
            // no change in the context: collect directly
            if (newContext == collectContext)
                return flowCollect(collector)
            // same dispatcher: collect in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // Only the interceptor decides whether a dispatch is needed. If other elements
                // differ, the context is switched on the current thread.
                return collectWithContextUndispatched(collector, newContext)
        }
        // slow-path: create new channel
        super.collect(collector)
    }

    /**
     * flowCollect runs in newContext, and each emission is switched back to the collector's context.
     * SendingCollector and NopCollector are passed through without that wrapper.
     */
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // emissions are switched back to the collector's original context
        val originalContextCollector =
            if (collector is SendingCollector || collector is NopCollector) collector
            else UndispatchedContextCollector(collector, coroutineContext)
        withContextUndispatched(newContext, originalContextCollector, threadContextElements(newContext)) { flowCollect(it) }
    }

    // Sends the collected elements into the producer channel
    override suspend fun collectTo(scope: ProducerScope<T>) {
        // This is the slow path: every element flowCollect produces is sent into the producer's channel.
        flowCollect(SendingCollector(scope))
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
