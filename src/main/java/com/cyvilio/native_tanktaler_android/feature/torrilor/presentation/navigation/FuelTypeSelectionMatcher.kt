package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Matcher for fuel type selection composables.
 *
 * Returns `true` when the given [TorriLorUIStateEntity] is
 * [TorriLorUIStateEntity.FuelTypeSelection].
 */
val FuelTypeSelectionMatcher: (TorriLorUIStateEntity) -> Boolean = { it is TorriLorUIStateEntity.FuelTypeSelection }
