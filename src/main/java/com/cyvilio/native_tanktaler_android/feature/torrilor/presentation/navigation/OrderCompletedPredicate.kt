/*
 * Tells whether a UI state is an order completion: true only for the wash, pay and EV completion
 * variants.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal val isOrderCompletedState: (TorriLorUIStateEntity) -> Boolean = {
  (it is TorriLorUIStateEntity.WashPayCompletion)
    .or(it is TorriLorUIStateEntity.PayComplete)
    .or(it is TorriLorUIStateEntity.EvPayComplete)
}
