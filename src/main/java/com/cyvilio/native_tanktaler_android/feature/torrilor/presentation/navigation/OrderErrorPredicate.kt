package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Predicate for error-ish states.
 */
internal val ErrorStatePredicate: (TorriLorUIStateEntity) -> Boolean =
    { it is TorriLorUIStateEntity.Error }
