/*
 * Converts filter entities back into FilterSelection values and saves them as one JSON string
 * under the "userFilter" key in storageV2.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

class SaveUserFilterPreferencesUseCase(
    private val storage: RydStorage,
) {

    /**
     * This method is not suspend and calls the blocking store variant, so it runs on the caller's
     * thread.
     */
    fun saveFilterPreferences(filters: List<FilterSelectionEntity>) {
        // sectionId is dropped here because both load use cases recompute it from each selection's
        // position in the stored list.
        val filterSelections = filters.map { filterSelectionEntity: FilterSelectionEntity ->
            FilterSelection(
                value = filterSelectionEntity.value, isFuelSelection = filterSelectionEntity.isFuelSelection)
        }
        // Stored as JSON under the same key the load use cases read from.
        storage.storageV2.storeObjectBlocking(String::class.java, Gson().toJson(filterSelections), "userFilter")
    }

}
