/*
 * Holds the main and IO coroutine dispatchers as properties so callers receive them instead of
 * using Dispatchers directly.
 */
package com.cyvilio.torrilor.platform

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class CoroutineDispatchers {
    val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
