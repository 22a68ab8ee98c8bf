package com.phrase.android.sdk.repo

import android.content.Context
import android.content.SharedPreferences
import com.phrase.android.sdk.LocaleBundle
import com.phrase.android.sdk.utils.StringPreferenceProperty
import com.phrase.android.sdk.utils.moveStringPreference

internal class PhrasePrefs(context: Context) {
    private val generalPrefs: SharedPreferences = context.getSharedPreferences("PREF_GENERAL", Context.MODE_PRIVATE)
    private val versionPrefs: SharedPreferences = context.getSharedPreferences("PREF_VERSIONS", Context.MODE_PRIVATE)
    private val uniqueIdPrefs: SharedPreferences = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE)
    private val _lastUpdate: String? by StringPreferenceProperty(generalPrefs, "PREF_LAST_UPDATE")
    private val _uniqueId: String? by StringPreferenceProperty(generalPrefs, "PREF_UNIQUE_ID")

    /**
     * Runs before any read of the delegated properties, so they see the moved values.
     */
    init {
        // Transfer uniqueId / lastUpdated from old unique_id prefs to the general prefs
        uniqueIdPrefs.moveStringPreference("PREF_LAST_UPDATE", generalPrefs)
        uniqueIdPrefs.moveStringPreference("PREF_UNIQUE_ID", generalPrefs)
    }

    /**
     * Returns the stored hash of the bundle, or null if none is stored.
     */
    fun getCachedHash(bundle: LocaleBundle): String? {
        // prefer the version prefs, but fall back to the unique-id prefs and move the value over
        return versionPrefs.getString(bundle.key, null)
            ?: uniqueIdPrefs.getString(bundle.lazyValue.value, null)?.also {
                // Moves the old entry into versionPrefs and removes it from uniqueIdPrefs, so this
                // fallback is read at most once per bundle.
                saveHash(bundle, it)
            }
    }

    fun saveHash(bundle: LocaleBundle, hash: String?) {
        // Putting a null hash removes the key, so later lookups fall through to uniqueIdPrefs.
        versionPrefs.edit().putString(bundle.key, hash).apply()
        // Once a version is stored the entry in the unique-id prefs is no longer needed
        uniqueIdPrefs.edit().remove(bundle.lazyValue.value).apply()
    }
}
