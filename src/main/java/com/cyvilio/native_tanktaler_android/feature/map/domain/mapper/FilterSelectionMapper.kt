package com.cyvilio.native_tanktaler_android.feature.map.domain.mapper

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

object FilterSelectionMapper {

    /**
     * The section id is not stored with a selection; callers that know the section set it on the
     * entity they build from this one.
     */
    fun toEntity(domain: FilterSelection) = FilterSelectionEntity(
        sectionId = 0,
        value = domain.value,
        isFuelSelection = domain.isFuelSelection
    )
}
