package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.PaymentProcessingScreen

// Content shown while a payment is being processed.
internal val paymentProcessingContent: @Composable () -> Unit = { PaymentProcessingScreen() }
