package com.cyvilio.native_tanktaler_android.core.common.storage

import android.util.Base64
import kotlin.random.Random

class SafeEncryption : RydKeyEncryptionAlgorithm {
    override fun encrypt(bytes: ByteArray): String {
        val shiftCount: Int = Random.nextInt()
        val shifted = bytes.map {
            ((it + shiftCount) % 256).toByte()
        }.toByteArray()
        // Return the encrypted message encoded in Base64
        return "$shiftCount:${Base64.encodeToString(shifted, Base64.DEFAULT)}"
    }

    override fun decrypt(message: String): ByteArray {
        // Split the message into the shift count and encrypted part
        val parts = message.split(":")
        if (parts.size != 2) {
            throw IllegalArgumentException("Invalid encrypted message format")
        }

        val shiftCount = parts[0].toInt()
        val encryptedBytes = Base64.decode(parts[1], Base64.DEFAULT)

        // Reverse the shift operation to decrypt the bytes
        return encryptedBytes.map {
            ((it - shiftCount + 256) % 256).toByte()
        }.toByteArray()
    }

}
