/*
 * A contract for turning bytes into a string and back, where null signals failure.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

interface RydKeyEncryptionAlgorithm {
    fun encrypt(bytes: ByteArray) : String?
    fun decrypt(message: String) : ByteArray?
}
