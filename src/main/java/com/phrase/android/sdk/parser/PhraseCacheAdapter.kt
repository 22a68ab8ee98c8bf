/*
 * Declares no members of its own; it only inherits PhraseParser's contract.
 */
package com.phrase.android.sdk.parser

internal interface PhraseCacheAdapter : PhraseParser
