package com.phrase.android.sdk.repo

import com.phrase.android.sdk.LocaleBundle

/**
 * Reads the cache of the bundle and stores it together with the bundle's key.
 */
internal suspend fun loadLocaleHash(cache: PhraseDiskCache, bundle: LocaleBundle) {
    // Replaces any earlier pair, so only the last bundle read is kept.
    cache.localeHashPair =  Pair(bundle.key, cache.readCache(bundle))
}
