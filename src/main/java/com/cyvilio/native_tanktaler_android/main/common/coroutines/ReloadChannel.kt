/*
 * Wraps a Unit channel as a reload trigger: both helpers restart a downstream flow on each signal,
 * cancelling the work begun for the previous one.
 */
package com.cyvilio.native_tanktaler_android.main.common.coroutines

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

// Triggers once on start and again for every signal sent to the channel.
class ReloadChannel(internal val channel : Channel<Unit>) {

    /**
     * consumeAsFlow permits a single collection, so only one flow built from either helper may
     * ever be collected per channel.
     */
    internal fun <R> flatMapLatest(transform: suspend (value : Unit) -> Flow<R>) =
            channel.consumeAsFlow().onStart { emit(Unit) }.flatMapLatest(transform)

    internal fun <R> transformLatest(transform: suspend FlowCollector<R>.(value: Unit) -> Unit) =
            channel.consumeAsFlow().onStart { emit(Unit) }.transformLatest(transform)

}
