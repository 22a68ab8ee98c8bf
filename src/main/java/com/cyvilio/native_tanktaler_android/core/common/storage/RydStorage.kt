/*
 * Reads map filter preferences and notification flags from an encrypted key-value store,
 * substituting defaults when a key is absent. Filter selections are kept as a JSON string and
 * parsed with Gson, while other values load as typed objects. Most filter loaders come as a
 * one-shot suspend call plus a Flow form that maps each emitted value through the same defaults.
 * Onboarding completion is written to the separate application store.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RydStorage(
    context: Context,
    objectMapper: ObjectMapper,
    val applicationStorage: ApplicationStorage
) {

    /** The encrypted key-value store of objects (user, params, pins, filters). */
    val storageV2 = StorageV2(context, objectMapper)

    suspend fun loadEvFilterPreferences(): EvFilterPreferences {
        return storageV2.load("userEvFilterPreferences", EvFilterPreferences::class.java) ?: EvFilterPreferences()
    }

    /**
     * A missing key or unparsable JSON both yield an empty list; parse errors are logged rather
     * than thrown.
     */
    suspend fun loadFilterPreferences(): List<FilterSelection> {
        val gson = Gson()
        val json = storageV2.load("userFilter", String::class.java)
        var filters: List<FilterSelection> = emptyList()
        if (json == null) {
            return filters
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FilterSelection objects instead of maps.
            filters = gson.fromJson(json, object : TypeToken<List<FilterSelection>>() {}.type)
        } catch (e: Exception) {
            RydLog.logVerbose(e.message ?: "Error in Loading filter")
        }
        return filters
    }

    suspend fun loadFilterShowEvStations(): Boolean {
        return storageV2.load("filterShowEvStations", Boolean::class.java) ?: false
    }

    suspend fun loadFilterShowWashStations(): Boolean {
        // Defaults differ: EV stations are hidden when unset, wash stations shown.
        return storageV2.load("filterShowWashStations", Boolean::class.java) ?: true
    }

    fun getLogUsId(): String? {
        // Non-suspending read, usable outside a coroutine.
        return storageV2.loadBlocking(String::class.java, "logUsId")
    }

    fun isPushNotificationEnabled(type: PushNotificationType): Boolean {
        // One key per enum constant name; an unset key counts as enabled.
        return storageV2.loadBoolean("notiActiv_${type.name}") ?: true
    }

    suspend fun markOnboardingAsFinished() {
        applicationStorage.putBoolean("hasFinishOnboarding")
        applicationStorage.putString(
            "hasFinishOnboardingVersion",
            "6.2.2"
        )
    }

    fun loadEvFilterPreferencesAsFlow(): Flow<EvFilterPreferences> {
        return storageV2.loadAsFlow(EvFilterPreferences::class.java, "userEvFilterPreferences").map {
            it ?: EvFilterPreferences()
        }
    }

    fun loadFilterPreferencesAsFlow(): Flow<List<FilterSelection>> {
        val gson = Gson()
        return storageV2.loadAsFlow(String::class.java, "userFilter").map {
            var filters: List<FilterSelection> = emptyList()
            if (it != null) {
                filters = try {
                    gson.fromJson<List<FilterSelection>>(it, object : TypeToken<List<FilterSelection>>() {}.type)
                } catch (e: Exception) {
                    RydLog.logVerbose(e.message ?: "Error in Loading filter")
                    emptyList()
                } ?: emptyList()
            }
            filters
        }
    }

    fun loadFilterShowEvStationsAsFlow(): Flow<Boolean> {
        return storageV2.loadAsFlow(Boolean::class.java, "filterShowEvStations").map {
            // Same false default as loadFilterShowEvStations, so both forms agree.
            it ?: false
        }
    }

}
