package com.phrase.android.sdk.repo

import com.phrase.android.sdk.LocaleBundle
import java.io.File

/**
 * Loads from the JSON cache file if it exists, otherwise parses the XML file of the bundle.
 */
internal class LoadPhraseDataLambda(
    private val file: File,
    private val cache: PhraseDiskCache,
    private val bundle: LocaleBundle,
) : () -> PhraseData {
    /**
     * An existing JSON cache wins, and the XML file is read only when it is missing.
     */
    override fun invoke(): PhraseData = if (file.exists()) {
        cache.cacheAdapter.parse(file.inputStream())
    } else {
        // Opening this throws FileNotFoundException if the XML file is absent too.
        cache.parser.parse(
            File(cache.dir, "${bundle.lazyValue.value}.xml").inputStream()
        )
    }
}
