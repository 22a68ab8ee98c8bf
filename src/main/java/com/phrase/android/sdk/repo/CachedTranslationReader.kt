/*
 * Loads the cached translations for one locale bundle from the disk cache, and logs and rethrows
 * any failure.
 */
package com.phrase.android.sdk.repo

import com.phrase.android.sdk.LocaleBundle
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.PhraseLog
import java.io.FileNotFoundException
import kotlinx.coroutines.withTimeout

internal class CachedTranslationReader(
    private val diskCache: PhraseDiskCache,
    private val bundle: LocaleBundle
) {
    suspend fun read() {
        val key = bundle.localeCode
        PhraseLog.logDebug("Reading cached Translations for: $key")
        try {
            // A negative timeout means no limit: the bundle is read directly and stored in
            // cachedValue under bundle.key. Otherwise LoadLocaleHashLambda does the load, and
            // withTimeout cancels it once the limit passes.
            Phrase.timeoutMillis.let { timeoutMillis ->
                if (timeoutMillis < 0) {
                    diskCache.cachedValue = Pair(bundle.key, diskCache.readBundle(bundle))
                }
                else {
                    withTimeout(timeoutMillis) { LoadLocaleHashLambda(diskCache, bundle).invoke(this) }
                }
            }
        }
        catch (exception: FileNotFoundException) {
            // A missing cache file is logged with its own message and no stack trace, but it still
            // reaches the caller.
            PhraseLog.logError("Reading cached Translation failed: No cached file for \"$key\" present", null)
            throw exception
        }
        catch (exception: Throwable) {
            PhraseLog.logError("Reading cached Translation failed", exception)
            throw exception
        }
    }
}
