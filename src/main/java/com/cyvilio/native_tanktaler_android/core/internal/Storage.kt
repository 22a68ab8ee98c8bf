/*
 * Keeps settings in EncryptedSharedPreferences, with string and JSON object values additionally
 * Base64-encoded. Construction opens the encrypted file first, then moves Int, Boolean and String
 * entries out of the legacy plain file of the same base name. Writers return early when readOnly
 * is set and use either synchronous commit or background apply. Objects become JSON through the
 * shared ObjectMapper before encoding, and readers undo both steps.
 */
package com.cyvilio.native_tanktaler_android.core.internal

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.cyvilio.ryd.utils.RydLog

import java.io.Serializable

open class Storage(
    protected val context: Context,
    protected val objectMapper:
    ObjectMapper,
    fileName: String = "storage"
) {

    /**
     * When set, nothing is written to the store.
     */
    protected open val readOnly = false

    /**
     * Declared before the init block so Kotlin initializes it first and the migration can write
     * into it; AES256-SIV encrypts key names deterministically, so the same name always finds the
     * same entry.
     */
    protected val preferences: SharedPreferences = run {
        // Create or retrieve a master key for encryption/decryption
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        // Initialize/open an instance of EncryptedSharedPreferences on below line
        EncryptedSharedPreferences.create(
            "encrypted_$fileName",
            masterKey,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    init {
        /*
         * Migration
         */
        val oldSps = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        if (oldSps.all.isNotEmpty()) {
            for ((k, v) in oldSps.all) { // Iterate through all saved values
                when (v) {
                    is Int -> {
                        // Int values skip a helper, so readOnly is checked here; the other
                        // branches get this check inside putBoolean and putString.
                        if (!readOnly) {
                            preferences.edit {
                                putInt(k, v) // Save them in new encrypted manner
                            }
                        }
                        // Removing each handled entry right away keeps a later construction from
                        // migrating it again.
                        oldSps.edit { // Remove this value from the old store
                            remove(k)
                        }
                    }
                    is Boolean -> {
                        putBoolean(k, v)
                        oldSps.edit { // Remove this value from the old store
                            remove(k)
                        }
                    }
                    is String -> {
                        // Legacy strings are already Base64, so decoding first stops putString
                        // from encoding them twice.
                        val decoded = decode(v)
                        putString(k, decoded, commit = false) // Save them in new encrypted manner
                        oldSps.edit { // Remove this value from the old store
                            remove(k)
                        }
                    }
                }
            }
        }
        // Only an emptied file is deleted; a Long, Float or string-set entry keeps it, and it is
        // scanned again on the next construction.
        if (oldSps.all.isEmpty()) {
            context.deleteSharedPreferences(fileName) // Time to delete old file
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        if (this.readOnly) return
        this.preferences.edit {
            putBoolean(key, value)
        }
    }

    fun getString(key: String): String? = this.preferences.getString(key, null)?.let { decode(it) }

    fun putString(key: String, value: String?, commit: Boolean) {
        if (this.readOnly) return
        val editor = this.preferences.edit()
        when {
            // Null and empty strings both remove the key, so getString later returns null rather
            // than an empty string.
            value == null || value.isEmpty() -> {
                editor.remove(key)
            }
            else -> {
                editor.putString(key, encode(value))
            }
        }

        // commit writes synchronously on the caller's thread; apply updates memory at once and
        // writes to disk in the background.
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun putObject(key: String, value: Any?, objectType: Class<*>?, commit: Boolean) {
        if (this.readOnly) return
        val editor = this.preferences.edit()
        when (value) {
            null -> {
                editor.remove(key)
            }
            else -> {
                // A null objectType makes Jackson use the runtime class of value.
                val objectWriter: ObjectWriter = this.objectMapper.writerFor(objectType)
                // When Jackson throws, the warning is logged and the editor holds no change for
                // this key, so an earlier stored value survives the commit or apply below.
                try {
                    editor.putString(key, encode(objectWriter.writeValueAsString(value)))
                } catch (e: Exception) {
                    RydLog.logWarning("Failed to store for:$key, Could not encode object $value as json: ${e.message}")
                }

            }
        }
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun putSerializable(key: String, toStore: Serializable, type: Class<*>?) {
        this.putObject(key, toStore, type, false)
    }

    fun readObject(type: Class<*>?, key: String): Any? {
        // A missing key returns null before Jackson runs; unparsable JSON is logged with its text
        // and also yields null.
        val objectJsonStr =
            this.preferences.getString(key, null)?.let { decode(it) } ?: return null
        return try {
            this.objectMapper.readValue(objectJsonStr, type)
        } catch (e: Exception) {
            RydLog.logWarning("Could not parse stored object: ${e.message} ## $objectJsonStr")
            null
        }
    }

    companion object {
        /**
         * NO_WRAP keeps the output on one line: hi becomes aGk=, and decode turns aGk= back into
         * hi.
         */
        fun encode(s: String): String {
            return String(
                Base64.encode(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                Charsets.UTF_8
            )
        }

        fun decode(s: String): String {
            return Base64.decode(s, Base64.NO_WRAP).toString(Charsets.UTF_8)
        }
    }
}
