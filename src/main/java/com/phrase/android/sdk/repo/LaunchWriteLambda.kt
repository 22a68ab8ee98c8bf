package com.phrase.android.sdk.repo

import com.phrase.android.sdk.LocaleBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Blocks until the coroutine for the bundle has finished.
 */
internal class LaunchWriteLambda(
    private val cache: PhraseDiskCache,
    private val bundle: LocaleBundle
) : () -> Unit {
    override fun invoke() {
        // Blocks the calling thread while the cache read runs on the IO dispatcher.
        runBlocking(Dispatchers.IO) {
            loadLocaleHash(cache, bundle)
        }
    }
}
