/*
 * Records one chosen filter value as text, keyed by section id and component type.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.runtime.Immutable
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType

@Immutable
data class FilterSelection(
    val sectionId: Int,
    val sectionType: FilterComponentType,
    val value: String
)
