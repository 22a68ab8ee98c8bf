/*
 * Converts PhraseData to and from JSON with one Gson instance: parse reads a UTF-8 stream into an
 * object, and toJsonStream turns an object back into a buffered in-memory stream.
 */
package com.phrase.android.sdk.parser

import com.google.gson.Gson
import com.phrase.android.sdk.repo.PhraseData
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader

internal class PhraseJsonCacheAdapter : PhraseCacheAdapter {
    val format = "json"

    val gson = Gson()

    override fun parse(stream: InputStream): PhraseData {
        val jsonReader = InputStreamReader(stream, Charsets.UTF_8)
        return gson.fromJson(jsonReader, PhraseData::class.java)
    }

    fun toJsonStream(data: PhraseData): BufferedInputStream {
        val jsonString = gson.toJson(data)
        // Kotlin's toByteArray defaults to UTF-8, which matches the charset parse reads with.
        return ByteArrayInputStream(jsonString.toByteArray()).buffered()
    }
}
