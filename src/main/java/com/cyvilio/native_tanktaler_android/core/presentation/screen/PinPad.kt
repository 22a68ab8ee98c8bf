package com.cyvilio.native_tanktaler_android.core.presentation.screen

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R

/**
 * First entry of a new four-digit PIN; [onPinComplete] gets it once the fourth digit is typed.
 */
@Composable
fun PinInputField(onPinComplete: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    val enteredPin = remember { mutableStateOf("") }
    PinPad(enteredPin, PinPadCallback(scope, enteredPin, onPinComplete, 0))
}

/**
 * Second entry of the PIN: [onDone] gets it when it matches [pin]; a mismatch clears the entry and
 * shows the error.
 */
@Composable
fun VerifyPinPad(onDone: (String) -> Unit, pin: String) {
    val scope = rememberCoroutineScope()
    val enteredPin = remember { mutableStateOf("") }
    val pinMismatch = remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }
    PinPad(enteredPin, PinDigitListener(pin, scope, enteredPin, onDone, pinMismatch, showError))
    if (showError.value) {
        Text(stringResource(R.string.ryd_pay_pin_confirmation_error))
    }
}

@Composable
private fun PinPad(enteredPin: MutableState<String>, onDigit: (String) -> Unit) {
    Column {
        Text("\u2022".repeat(enteredPin.value.length))
        LazyColumn {
            PinPadCallback(
                arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9"),
                onDigit,
                { enteredPin.value = enteredPin.value.dropLast(1) },
            )(this)
        }
    }
}
