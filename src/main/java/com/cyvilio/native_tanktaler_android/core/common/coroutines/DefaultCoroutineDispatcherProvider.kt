/*
 * Gives out the standard coroutine dispatchers as one shared CoroutinesDispatcherProvider object,
 * so code depends on the interface rather than on Dispatchers directly.
 */
package com.cyvilio.native_tanktaler_android.core.common.coroutines

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultCoroutineDispatcherProvider : CoroutinesDispatcherProvider {
    /**
     * The lazy holders look up io and main on first read and cache them, while default is read
     * from Dispatchers on each access.
     */
    private val dispatcherLazy = lazy { Dispatchers.IO }
    private val mainDispatcherLazy = lazy { Dispatchers.Main }


    override val io: CoroutineDispatcher
        get() = dispatcherLazy.value

    override val main: CoroutineDispatcher
        get() = mainDispatcherLazy.value

    override val default: CoroutineDispatcher
        get() = Dispatchers.Default
}
