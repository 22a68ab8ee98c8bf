/*
 * Wraps a Preferences DataStore in suspend getters and setters for strings, one fixed integer
 * counter and boolean flags, plus flows that emit again whenever stored data changes. Writes and
 * one-shot reads switch to the provided IO dispatcher. Flows are returned without switching, so
 * they run in the collector's context. All methods share one lazily created DataStore backed by
 * the file named in DATA_STORE_NAME.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

public class ApplicationStorage(
    internal val context: Context,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
) {

    /**
     * Declared as a Context extension so the preferencesDataStore delegate can bind the store to
     * the injected context.
     */
    private val Context.rydDataStore by preferencesDataStore(name = DATA_STORE_NAME)

    private val dataStore by lazy { context.rydDataStore }

    public suspend fun putString(
        key: String,
        value: String,
    ) {
        withContext(dispatcherProvider.io) {
            dataStore.edit {
                it[stringPreferencesKey(key)] = value
            }
        }
    }

    public suspend fun getString(
        key: String,
    ): String? = withContext(dispatcherProvider.io) {
        // first() reads the current snapshot once; a key that was never written yields null.
        dataStore.data.first()[stringPreferencesKey(key)]
    }

    public fun getStringFlow(key: String): Flow<String?> =
        dataStore.data.map { it[stringPreferencesKey(key)] }

    /**
     * Takes no key: always writes the single completed_transaction_count entry.
     */
    public suspend fun putInt(value: Int) {
        withContext(dispatcherProvider.io) {
            dataStore.edit { it[PreferenceKeys.completedTransactionCount] = value }
        }
    }

    public suspend fun getInt(): Int = withContext(dispatcherProvider.io) {
        // An unset counter reads as 0, so callers never see null.
        dataStore.data.first()[PreferenceKeys.completedTransactionCount] ?: 0
    }

    public fun getIntFlow(): Flow<Int> =
        dataStore.data.map { it[PreferenceKeys.completedTransactionCount] ?: 0 }

    /** Stores `true` under the given key. */
    public suspend fun putBoolean(
        key: String,
    ) {
        withContext(dispatcherProvider.io) {
            dataStore.edit {
                it[booleanPreferencesKey(key)] = true
            }
        }
    }

    public suspend fun getBoolean(
        key: String,
    ): Boolean = withContext(dispatcherProvider.io) {
        // putBoolean can only store true, so false here means the key was never written.
        dataStore.data.first()[booleanPreferencesKey(key)] ?: false
    }

    private object PreferenceKeys {
       val completedTransactionCount = intPreferencesKey("completed_transaction_count")
    }

    private companion object {
        const val DATA_STORE_NAME = "applicationStorage"
    }
}
