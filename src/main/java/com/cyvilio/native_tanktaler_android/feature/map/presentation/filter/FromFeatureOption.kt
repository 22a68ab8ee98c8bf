/*
 * One option in a custom section: an id and its display label.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.runtime.Immutable

@Immutable
data class FromFeatureOption(val id: String, val label: String)
