/*
 * Draws the base content and, after it, one of four processing screens: payment, SCA, Amazon Pay
 * or PIN confirmation. The shared TorriLorUIStateEntity value goes through rememberLastValidState
 * with ProcessingStatePredicate. The resulting value, not the live one, picks which content lambda
 * runs, and any other state shows only the base content.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * OrderProcessingAnimatedContent - Base content plus the screen for the last valid processing state.
 */
internal class OrderProcessingAnimatedContent(
    private val uiState: MutableState<TorriLorUIStateEntity>,
    private val baseContent: @Composable () -> Unit,
    private val paymentProcessingContent: @Composable (TorriLorUIStateEntity.PaymentProcessing) -> Unit,
    private val scaProcessingContent: @Composable (TorriLorUIStateEntity.ScaProcessing) -> Unit,
    private val amazonPayProcessingContent: @Composable (TorriLorUIStateEntity.AmazonPayProcessing) -> Unit,
    private val pinConfirmationContent: @Composable (TorriLorUIStateEntity.PinConfirmation) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val currentState = uiState.value
        val stableState = rememberLastValidState(currentState, ProcessingStatePredicate)

        baseContent()

        // Smart casts hand each lambda its typed state. These four subtypes are exactly the ones
        // ProcessingStatePredicate accepts, so adding a processing state means changing both the
        // predicate and this when.
        when (val state = stableState.value) {
            is TorriLorUIStateEntity.PaymentProcessing -> paymentProcessingContent(state)
            is TorriLorUIStateEntity.ScaProcessing -> scaProcessingContent(state)
            is TorriLorUIStateEntity.AmazonPayProcessing -> amazonPayProcessingContent(state)
            is TorriLorUIStateEntity.PinConfirmation -> pinConfirmationContent(state)
            else -> { /* No processing overlay */
            }
        }
    }
}
