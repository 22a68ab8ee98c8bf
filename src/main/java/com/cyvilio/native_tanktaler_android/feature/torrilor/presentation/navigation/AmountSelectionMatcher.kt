package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Matcher for amount selection composables.
 *
 * Returns `true` when the given [TorriLorUIStateEntity] is
 * [TorriLorUIStateEntity.AmountSelection].
 */
val AmountSelectionMatcher: (TorriLorUIStateEntity) -> Boolean = { it is TorriLorUIStateEntity.AmountSelection }
