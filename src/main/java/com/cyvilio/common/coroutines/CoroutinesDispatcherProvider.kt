package com.cyvilio.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app's repositories and view models run on; tests may hand their own.
 */
interface CoroutinesDispatcherProvider {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
}
