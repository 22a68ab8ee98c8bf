/*
 * Encrypts bytes to Base64 text and back with a 2048-bit RSA pair kept in the Android keystore
 * under a fixed alias. Construction checks for the alias, generates the pair when it is absent or
 * the check failed, then round-trips a sample message. Keystore and cipher failures call onError,
 * print the stack trace and yield null.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

class RsaEncryption(val onError: () -> Unit) : RydKeyEncryptionAlgorithm {

    /**
     * Every access fetches and loads a fresh keystore instance, since the Android keystore must be
     * loaded before it can be read.
     */
    private val keyStore: KeyStore
        get() = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }

    private val alias = "rsa_key_pair"

    /**
     * This is null when the lookup throws, which the first init block treats like a missing alias.
     */
    private val containsAlias = try {
        keyStore.containsAlias(alias)
    } catch(e:Exception){
        onError.invoke()
        e.printStackTrace()
        null
    }

    /**
     * The key getters share this catch-all, so any exception becomes null after onError runs.
     */
    private fun runSafely(function:() -> Any?) : Any? {
        return try{
            function()
        } catch(e:Exception){
            onError.invoke()
            e.printStackTrace()
            null
        }
    }

    /**
     * Yields null through runSafely if the entry is missing or is not a private key entry.
     */
    private val privateKey : PrivateKey? get() = runSafely{
        (keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry).privateKey
    } as PrivateKey?

    private val publicKey : PublicKey? get() = runSafely{
        // If the entry lookup or cast fails, the certificate stored under the alias supplies the
        // key.
        try {
            // Try fetching from Entry
            (keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry).certificate.publicKey
        } catch (e: Exception) {
            // Fallback: fetch as Certificate
            keyStore.getCertificate(alias).publicKey
        }
    } as PublicKey?

    init {
        // Only generate if our alias isn't already present.
        if (containsAlias != true) {
            try {
                val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")

                // The PKCS1 padding here must match the RSA/ECB/PKCS1Padding transformation used
                // in encrypt and decrypt.
                val spec = KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(false)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(2048)
                    .build()
                kpg.initialize(spec)
                kpg.generateKeyPair()
            } catch (e : Exception){
                onError.invoke()
                e.printStackTrace()
            }
        }

        // Read the public key back once the key pair exists
        try {
            val store = keyStore
            try {
                (store.getEntry(alias, null) as KeyStore.PrivateKeyEntry).certificate.publicKey
            } catch (e: Exception) {
                store.getCertificate(alias).publicKey
            }
        } catch (e: Exception) {
            onError.invoke()
            e.printStackTrace()
        }
    }

    /**
     * Returns null without calling onError when no public key is available. DEFAULT flags insert
     * line breaks into the Base64 output.
     */
    override fun encrypt(bytes: ByteArray) : String? = try{
        val rsaCipher = publicKey?.let{publicKey ->
            Cipher.getInstance("RSA/ECB/PKCS1Padding").also { cipher ->
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            }}
        rsaCipher?.let {  Base64.encodeToString(it.doFinal(bytes), Base64.DEFAULT) }
    } catch(e:Exception){
        onError.invoke()
        e.printStackTrace()
        null
    }

    /**
     * Malformed Base64 or a ciphertext made with another key ends up in the catch and returns
     * null.
     */
    override fun decrypt(message: String) : ByteArray? = try{
        val rsaCipher = privateKey?.let { privateKey ->
            Cipher.getInstance("RSA/ECB/PKCS1Padding").also { cipher ->
                cipher.init(Cipher.DECRYPT_MODE,
                    privateKey)
            } }
        rsaCipher?.doFinal(Base64.decode(message, Base64.DEFAULT))
    } catch(e:Exception){
        onError.invoke()
        e.printStackTrace()
        null
    }

    init {
        // Round-trip a sample message to check that the key pair works
        val privateKey = privateKey

        val message = "test"

        // Kotlin runs initializers in order, so this follows key setup. The !! makes construction
        // throw if encrypt returns null.
        val messageForRsaAsciiEncoded: String = encrypt(message.toByteArray(Charsets.UTF_8))!!

        decrypt(messageForRsaAsciiEncoded)
    }

}
