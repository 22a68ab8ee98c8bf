package com.cyvilio.native_tanktaler_android.feature.pois.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyvilio.native_tanktaler_android.core.currentCoreState.CurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter.PoiFilterDto
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the filter in memory, read once from preferences at construction. Assigning filter changes
 * only that value; PoiFilterSaveListener writes it back under the V2 key through preferences.
 */
internal class PoiFilterStorage (
    context: Context,
    currentCoreStateProvider: CurrentCoreStateProvider,
) {

    //region shared preferences

    val preferences: SharedPreferences =
        context.getSharedPreferences("POI_FILTER_STORAGE_FILE", Context.MODE_PRIVATE)

    //endregion shared preferences


    //region filter

    var filter: PoiFilterDto? = null

    //endregion filter


    //region constructor

    init {
        val coroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Coroutine-PoiFilterStorage"))

        val gson: Gson = GsonBuilder().create()

        // Drop data stored under the old key
        preferences.edit().remove("POI_FILTER_KEY").apply()

        val dataV2: String? = preferences.getString("POI_FILTER_KEY_V2", null)
        // A missing key and an empty string both give null, so Gson is never called with blank
        // input.
        filter = if (dataV2.isNullOrEmpty()) {
            null
        } else {
            gson.fromJson(dataV2, PoiFilterDto::class.java)
        }

        // Clear the stored filter once the user is no longer logged in
        coroutineScope.launch {
            currentCoreStateProvider.stateFlow.collect { state ->
                if (!state.isLoggedIn) {
                    filter = null
                    // clear() wipes every key in this file, not only the V2 key, and runs again on
                    // each logged-out state the flow emits.
                    preferences.edit().clear().apply()
                }
            }
        }
    }

    //endregion constructor

}
