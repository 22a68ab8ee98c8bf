/*
 * Exposes the kotlinx coroutines IO dispatcher through the ioDispatcher property.
 */
package com.cyvilio.network.platform

import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers {

    init {
        Dispatchers.Default
        Dispatchers.Main
    }

    val ioDispatcher = Dispatchers.IO
}
