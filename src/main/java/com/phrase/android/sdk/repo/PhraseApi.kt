/*
 * Holds a private disk cache supplied at construction and exposes nothing else.
 */
package com.phrase.android.sdk.repo

internal class PhraseApi(
    private val diskCache: PhraseDiskCache
)
