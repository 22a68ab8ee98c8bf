/*
 * Function object that appends each pressed digit to shared PIN state and checks it once four
 * digits are in. On a match it launches the callback. On a mismatch it raises both error flags and
 * clears the input.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

class PinDigitListener(
    private val expectedPin: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val enteredPin: MutableState<String>,
    private val onPinMatched: (String) -> Unit,
    private val pinMismatch: MutableState<Boolean>,
    private val showError: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(digit: String) {
        enteredPin.value += digit
        // The check runs only at exactly four characters. Entering 1, 2, 3, 4 against "1234"
        // launches onPinMatched("1234").
        if (enteredPin.value.length == 4) {
            if (enteredPin.value == expectedPin) {
                scope.launch {
                    onPinMatched(enteredPin.value)
                }
            } else {
                pinMismatch.value = true
                showError.value = true
                // Clearing lets the next four digits form a fresh attempt. On a match the entered
                // value is left unchanged.
                enteredPin.value = ""
            }
        }
    }
}
