/*
 * StorageV2 keeps objects as AES-encrypted JSON strings in a Preferences DataStore and keeps the
 * AES key, itself wrapped by a RydKeyEncryptionAlgorithm, in the "keyStorage" SharedPreferences.
 * Construction runs in declaration order: encryptionAlgorithm is picked first, then init either
 * unwraps the stored key or wipes the DataStore and makes a new key. Whenever a key step or a
 * stored object fails, the code sets the "simple_algo" flag, after which SafeEncryption wraps the
 * key. Reads decrypt and parse with Jackson, or with Gson in loadParsedObject, and writes
 * serialize and encrypt; a null value removes its entry.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.cyvilio.ryd.utils.RydLog
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class StorageV2(
  private val context: Context,
  private val objectMapper: ObjectMapper
) {

  /**
   * Get DataStore
   */
  private val Context.rydDataStore: DataStore<Preferences> by preferencesDataStore(name = "storageStore")

  private val dataStore = context.rydDataStore

  /**
   * Every path through init that completes assigns this, either from the unwrapped stored key or
   * from generateAesKey.
   */
  lateinit var aesKey: SecretKey

  private val encryptionAlgorithm: RydKeyEncryptionAlgorithm =
    if (context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).getBoolean(
        "simple_algo",
        false
      )
    ) {
      SafeEncryption()
    } else {
      try {
        // If RsaEncryption cannot be built, the stored key and the data behind it are dropped, so
        // init finds no "aes_key" and takes its generate branch.
        RsaEncryption { enableSimpleAlgo() }
      } catch (e: Exception) {
        wipeAllData()
        context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).edit()
          .remove("aes_key").apply()
        enableSimpleAlgo()
        SafeEncryption()
      }
    }

  init {
    if (context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE)
        .getString("aes_key", null) != null
    ) {

      try {
        aesKey = context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).getString("aes_key", null)
          ?.let {
            // The unwrapped bytes are used directly as raw AES key material.
            SecretKeySpec(encryptionAlgorithm.decrypt(it), "AES")
          }!!
      } catch (e: Exception) {
        // Without the old key the existing entries cannot be read, so they are cleared, and the
        // flag makes the new key get wrapped with SafeEncryption.
        FirebaseCrashlytics.getInstance().recordException(e)
        wipeAllData()
        context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).edit()
          .remove("aes_key").apply()
        enableSimpleAlgo()
        generateAesKey()
      }

    } else {
      // With no stored key, any entries left in the DataStore could not be decrypted, so they are
      // cleared before the new key is made.
      wipeAllData()
      generateAesKey()
    }
  }

  private fun decrypt(input: String): String {
    val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
    cipher.init(Cipher.DECRYPT_MODE, aesKey)
    // The input is Base64-decoded before decryption, mirroring encrypt, and the plaintext bytes
    // become the JSON string.
    return String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)))
  }

  private fun enableSimpleAlgo() {
    FirebaseCrashlytics.getInstance().recordException(
      IllegalStateException("Using simple algo")
    )
    context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).edit()
      .putBoolean("simple_algo", true).commit()
  }

  private fun encrypt(input: String): String {
    val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
    cipher.init(Cipher.ENCRYPT_MODE, aesKey)
    return Base64.encodeToString(cipher.doFinal(input.toByteArray()), Base64.DEFAULT)
  }

  private fun generateAesKey() {
    val keyGenerator = KeyGenerator.getInstance("AES")
    keyGenerator.init(256)
    val masterKey: SecretKey = keyGenerator.generateKey()

    try {
      storeAesKey(masterKey)
    } catch (e: Exception) {
      // storeAesKey reads the flag, so this retry encrypts with SafeEncryption. If it throws
      // again, construction fails.
      enableSimpleAlgo()
      storeAesKey(masterKey)
    }
    aesKey = masterKey
  }

  suspend fun <T> load(key: String, type: Class<T>): T? {
    // Returns null when the key has no entry; otherwise the stored string is decrypted and parsed
    // as type.
    return loadEncryptedString(key)?.let { encryptedString ->
      return objectMapper.readValue(decrypt(encryptedString), type)
    }
  }

  fun <T> loadAsFlow(clazz: Class<T>, key: String): Flow<T?> {
    return loadEncryptedStringAsFlow(key).map { encryptedString ->
      encryptedString?.let { objectMapper.readValue(decrypt(it), clazz) }
    }
  }

  private fun loadEncryptedStringAsFlow(key: String): Flow<String?> {
    // distinctUntilChanged stops re-emission when another key changes but this entry stays the
    // same string.
    return dataStore.data.map { preferences ->
      preferences[stringPreferencesKey(key)]
    }.distinctUntilChanged()
  }

  fun <T> loadBlocking(clazz: Class<T>, key: String): T? {
    // runBlocking holds the calling thread until the DataStore's first snapshot arrives.
    return runBlocking { loadEncryptedString(key) }?.let { encryptedString ->
      return objectMapper.readValue(decrypt(encryptedString), clazz)
    }
  }

  fun loadBoolean(key: String): Boolean? {
    return loadBlocking(Boolean::class.java, key)
  }

  private suspend fun loadEncryptedString(key: String): String? {
    val data = dataStore.data.first()
    return data[stringPreferencesKey(key)]
  }

  fun <T> loadParsedObject(type: Class<T>, key: String): T? {
    return runBlocking { loadEncryptedString(key) }?.let { encryptedString ->
      val json = decrypt(encryptedString)
      return try {
        // If parsing fails, the current key is re-stored with SafeEncryption, every entry is
        // cleared, and the call returns null.
        Gson().fromJson<T>(json, type)
      } catch (e: Exception) {
        RydLog.logVerbose("Could not parse stored object: " + e.message)
        enableSimpleAlgo()
        storeAesKey(aesKey)
        wipeAllData()
        null
      }
    }
  }

  /**
   * Save the AES key into shared preferences for later use
   * @param key The key to store
   */
  private fun storeAesKey(key: SecretKey) {
    // The flag is read again here because init may set it after encryptionAlgorithm has already
    // been fixed at construction.
    val algorithm: RydKeyEncryptionAlgorithm =
      if (context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).getBoolean(
          "simple_algo",
          false
        )
      ) {
        SafeEncryption()
      } else {
        encryptionAlgorithm
      }
    val encrypted = algorithm.encrypt(key.encoded)
    // commit writes synchronously, so the key is saved before the constructor returns.
    context.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).edit()
      .putString("aes_key", encrypted).commit()
  }

  suspend fun storeObject(key: String, value: Any?, type: Class<*>) {
    // A null value deletes the entry, so later loads of this key return null.
    if (value == null) {
      dataStore.edit {
        it.remove(stringPreferencesKey(key))
      }
      return
    }
    // writerFor serializes with the declared type rather than the runtime class of value.
    val json = objectMapper.writerFor(type).writeValueAsString(value)
    val e = encrypt(json)
    dataStore.edit {
      it[stringPreferencesKey(key)] = e
    }
  }

  fun storeObjectBlocking(clazz: Class<*>, value: Any?, key: String) {
    if (value != null) {
      val json = objectMapper.writerFor(clazz).writeValueAsString(value)
      val e = encrypt(json)
      runBlocking {
        dataStore.edit {
          it[stringPreferencesKey(key)] = e
        }
      }
    } else {
      runBlocking {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
      }
    }
  }

  /**
   * Clears every DataStore entry, while "aes_key" in SharedPreferences is left in place.
   */
  private fun wipeAllData() {
    runBlocking {
      dataStore.edit {
        it.clear()
      }
    }
  }

}
