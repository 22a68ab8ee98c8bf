package com.cyvilio.native_tanktaler_android.feature.map.domain.mapper

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

object FilterSelectionMapper {

    /**
     * Declared inside the object, so callers need FilterSelectionMapper in scope to use toEntity.
     * Both fields copy one-to-one.
     */
    fun FilterSelection.toEntity() = FilterSelectionEntity(
        value = value,
        isFuelSelection = isFuelSelection
    )
}
