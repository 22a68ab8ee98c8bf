/*
 * Moves one string preference to another SharedPreferences, writing the copy before removing the
 * original. A missing key changes neither.
 */
package com.phrase.android.sdk.utils

import android.content.SharedPreferences

internal fun SharedPreferences.moveStringPreference(key: String, to: SharedPreferences) {
    val value: String? = getString(key, null)
    if (value != null) {
        to.edit().putString(key, value).apply()
        edit().remove(key).apply()
    }
}
