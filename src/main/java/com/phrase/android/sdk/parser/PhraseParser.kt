/*
 * Declares the one parse call that turns an input stream into PhraseData, which cache adapters
 * implement.
 */
package com.phrase.android.sdk.parser

import com.phrase.android.sdk.repo.PhraseData
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream

internal interface PhraseParser {
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(stream: InputStream): PhraseData
}
