/*
 * Holds string, array and plural maps keyed by name, and its nested Builder keeps three mutable
 * HashMaps of the same shapes to be filled.
 */
package com.phrase.android.sdk.repo

import androidx.annotation.Keep

@Keep
internal data class PhraseData(
    val strings: Map<String, String>,
    val arrays: Map<String, List<String>>,
    val plurals: Map<String, Map<String, String>>
) {
    internal class Builder {
        val stringMap: HashMap<String, String> = HashMap()
        val arrayMap: HashMap<String, List<String>> = HashMap()
        val pluralMap: HashMap<String, Map<String, String>> = HashMap()
    }
}
