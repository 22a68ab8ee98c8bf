/*
 * Runs a two-step PIN setup inside the shared PSP frame. PinInputField collects a PIN and the
 * screen stores it. The screen then swaps to VerifyPinPad, passing it that PIN and onDone
 * unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinInputField
import com.cyvilio.native_tanktaler_android.core.presentation.screen.VerifyPinPad
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen

@Composable
fun PSPSetupPinScreen(onDone: (String) -> Unit, modifier: Modifier) {
    val pinState = remember { mutableStateOf("") }
    val showPinPad = remember { mutableStateOf(true) }

    BasePSPScreen(modifier = modifier) {
        if (showPinPad.value) {
            PinInputField({ pin: String ->
                pinState.value = pin
                // Flipping this flag after storing the PIN switches to verification. Nothing here
                // sets it back, so the entry step shows only once while the state is remembered.
                showPinPad.value = false
            })
        } else {
            VerifyPinPad(onDone = onDone, pin = pinState.value)
        }
    }
}
