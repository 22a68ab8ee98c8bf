package com.phrase.android.sdk.repo

import com.phrase.android.sdk.LocaleBundle
import com.phrase.android.sdk.PhraseLog
import kotlin.jvm.internal.Ref

/**
 * Writes the migrated translations of [currentBundle] to the cache, ignoring failures.
 */
internal fun PhraseDiskCache.migrateTranslations(
    currentBundle: LocaleBundle,
    dataRef: Ref.ObjectRef<PhraseData>
) {
    PhraseLog.logDebug("Writing migrated Translations")
    // Exceptions from writeCache are dropped without logging, so migration never fails the caller.
    runCatching {
        writeCache(currentBundle, dataRef.element) {}
    }
}
