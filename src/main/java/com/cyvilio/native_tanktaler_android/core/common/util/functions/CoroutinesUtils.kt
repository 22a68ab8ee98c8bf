/*
 * Runs a suspending action on each value before passing it on; a newer value cancels the running
 * action and drops the older value.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

fun <T> Flow<T>.onEachLatest(transform: suspend (value: T) -> Unit): Flow<T> =
  transformLatest { value ->
    transform(value)
    return@transformLatest emit(value)
  }
