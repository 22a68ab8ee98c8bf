/*
 * A sealed result: NotModified, Data holding a version string, or Error holding a Throwable.
 */
package com.phrase.android.sdk.repo

internal sealed class PhraseApiResult {
    object NotModified : PhraseApiResult()
    data class Data(val version: String) : PhraseApiResult()
    data class Error(val e: Throwable) : PhraseApiResult()
}
