/*
 * Deletes files without throwing, logging any exception along with the file's absolute path.
 */
@file:JvmName("PhraseDiskCacheKt")

package com.phrase.android.sdk.repo

import com.phrase.android.sdk.PhraseLog
import java.io.File

internal fun File.deleteFileQuietly() {
    // Only a thrown exception gets logged; a false result from delete passes silently.
    runCatching { delete() }.onFailure {
        PhraseLog.logError("Could not remove file $absolutePath", it)
    }.getOrNull()
}
