package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Predicate for processing-ish states (Payment, SCA, AmazonPay, PIN).
 */
internal val ProcessingStatePredicate: (TorriLorUIStateEntity) -> Boolean = {
    it is TorriLorUIStateEntity.PaymentProcessing ||
    it is TorriLorUIStateEntity.ScaProcessing ||
    it is TorriLorUIStateEntity.AmazonPayProcessing ||
    it is TorriLorUIStateEntity.PinConfirmation
}
