package com.cyvilio.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatcher background work runs on.
 */
interface CoroutinesDispatcherProvider {
    val dispatcher: CoroutineDispatcher
}
