package com.cyvilio.native_tanktaler_android.feature.pois.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyvilio.native_tanktaler_android.core.currentCoreState.CurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.priceSort.PoiPriceSortDto
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the price sort in memory, loaded once when constructed. Setting priceSort does not persist
 * it here; PoiPriceSortSaveListener writes the V2 key through preferences.
 */
internal class PoiPriceSortStorage (
    context: Context,
    currentCoreStateProvider: CurrentCoreStateProvider,
) {

    //region shared preferences

    val preferences: SharedPreferences =
        context.getSharedPreferences("POI_PRICE_SORT_STORAGE_FILE", Context.MODE_PRIVATE)

    //endregion shared preferences


    //region price sort

    var priceSort: PoiPriceSortDto? = null

    //endregion price sort


    //region constructor

    init {
        val coroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Coroutine-PoiPriceSortStorage"))

        val gson: Gson = GsonBuilder().create()

        // Drop data stored under the old key
        preferences.edit().remove("POI_PRICE_SORT_KEY").apply()

        val dataV2: String? = preferences.getString("POI_PRICE_SORT_KEY_V2", null)
        // Absent or empty stored data yields null before Gson is reached.
        priceSort = if (dataV2.isNullOrEmpty()) {
            null
        } else {
            gson.fromJson(dataV2, PoiPriceSortDto::class.java)
        }

        // Clear the stored price sort once the user is no longer logged in
        coroutineScope.launch {
            currentCoreStateProvider.stateFlow.collect { state ->
                if (!state.isLoggedIn) {
                    priceSort = null
                    // Removes all entries in this preferences file, including the V2 key, each
                    // time a logged-out state arrives; the in-memory value is reset first.
                    preferences.edit().clear().apply()
                }
            }
        }
    }

    //endregion constructor

}
