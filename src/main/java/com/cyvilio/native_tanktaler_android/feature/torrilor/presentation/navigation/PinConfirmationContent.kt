/*
 * Shows the modern pin confirmation screen and gives it the check used on an entered pin. That
 * check hashes the input and compares it with the value stored under "paymentConfirmationPin",
 * which it reaches through the validator's storage. Screen events go to viewModel.onPinEvent.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidatorImp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.ModernPinConfirmationScreen
import com.cyvilio.ryd.utils.HashGenerator

internal class PinConfirmationContent(
    private val pinValidator: TorriLorPinValidator,
    private val viewModel: TorriLorViewModel
) {
    @Composable
    operator fun invoke() {
        // The lambda casts the injected validator to TorriLorPinValidatorImp to reach its storage.
        // It reads the stored value again on every attempt, so a pin saved in the meantime counts
        // on the next try.
        ModernPinConfirmationScreen(
            pinValidator = pinValidator,
            onPinHashValidate = { pass ->
                // compare the hash of the entered pin with the stored confirmation pin
                val validator = pinValidator as TorriLorPinValidatorImp
                HashGenerator.hash(pass) == validator.storage.storageV2.loadBlocking(
                    clazz = String::class.java, key = "paymentConfirmationPin"
                )
            },
            onEvent = { viewModel.onPinEvent(it) },
        )
    }
}
