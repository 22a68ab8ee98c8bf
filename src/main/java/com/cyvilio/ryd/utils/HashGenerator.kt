/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes and returns it as 64 lowercase hex
 * characters, or an empty string for empty input. A single MessageDigest is shared and guarded by
 * a lock, because digest() both finishes the hash and resets the instance for the next caller.
 */
package com.cyvilio.ryd.utils

import com.cyvilio.ryd.utils.RydLog.logVerbose
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object HashGenerator {

    private val lock = ReentrantLock()
    private val digest = lazy { MessageDigest.getInstance("SHA-256") }

    fun hash(text: String): String {
        if (text.isEmpty()) {
            return ""
        }

        val bytes = lock.withLock {
            val charset = Charsets.UTF_8
            val messageBytes = text.toByteArray(charset)

            logVerbose("Digesting message using ${digest.value.algorithm} algorithm.")
            digest.value.update(messageBytes, 0, messageBytes.size)
            digest.value.digest()
        }

        // Each byte is masked with 0xFF, so -1 becomes 255 and prints "ff", while a byte of 10
        // prints "a" and is padded to "0a".
        return bytes.fold(StringBuilder()) { builder, bt ->
            val hex = Integer.toHexString(0xFF and bt.toInt())

            // Pad single hex digits to two characters.
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)

            builder
        }.toString().lowercase(Locale.US)
    }
}
