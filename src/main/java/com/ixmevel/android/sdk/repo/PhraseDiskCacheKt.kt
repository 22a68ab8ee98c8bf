@file:JvmName("PhraseDiskCacheKt")

package com.ixmevel.android.sdk.repo

import com.ixmevel.android.sdk.PhraseLog
import java.io.File

internal fun File.deleteFileQuietly() {
    // Only thrown exceptions are logged; a false result from delete is ignored.
    runCatching { delete() }.onFailure {
        PhraseLog.logError("Could not remove file $absolutePath", it)
    }.getOrNull()
}
