/*
 * Exposes one SharedPreferences string as a read-only delegated property. It is read again on each
 * access and is null when the key is absent.
 */
package com.phrase.android.sdk.utils

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class StringPreferenceProperty(
    private val preferences: SharedPreferences,
    private val key: String
): ReadOnlyProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getString(key, null)
}
