/*
 * Subclasses supply flowCollect, which reads the upstream flow and emits into a downstream
 * collector. When capacity is OPTIONAL_CHANNEL, collect tries to avoid a channel. If the
 * operator's context changes nothing, it runs flowCollect directly. If only non-dispatcher
 * elements differ, it switches context without dispatching. Otherwise ChannelFlow's channel-based
 * collect runs, and produceImpl feeds flowCollect into a SendingCollector on the producer scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * Base class for flow operators that use channel.
 */
internal abstract class ChannelFlowOperator<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField val upstream: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // Optimizations for upstreams without buffering
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // UndispatchedContextCollector optimization for upstreams that don't have any buffer/dispatch
            val newContext = coroutineContext.newCoroutineContext(context)
            // Equal contexts need no switch, so the upstream is collected in the caller's
            // coroutine with the collector unwrapped.
            if (newContext == coroutineContext) {
                return flowCollect(collector)
            }
            if (newContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                // SendingCollector and NopCollector pass through as they are. Any other collector
                // is wrapped so that its emissions run back in the caller's context.
                val safeCollector = if (collector is SendingCollector || collector is NopCollector) {
                    collector
                } else {
                    UndispatchedContextCollector(collector, coroutineContext)
                }
                return withContextUndispatched(newContext, safeCollector, block = { flowCollect(it) })
            }
        }
        // Fallback to default implementation
        return super.collect(collector)
    }

    final override suspend fun produceImpl(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$upstream -> ${super.toString()}"
}
