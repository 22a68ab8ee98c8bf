/*
 * One function-object class serves two roles, chosen by an integer mode. It either collects PIN
 * digits into shared state and hands on the completed four-digit PIN, or it emits the items of a
 * number-pad lazy list. The private constructor stores every argument as Any. Each public
 * constructor fixes which role the fields play, and invoke casts them back according to the mode.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Mode 0: digit input of the PIN setup view, mode 1: digit input of the PIN confirm-pay view,
 * mode 2: content of the number pad list.
 */
class PinPadCallback private constructor(
    private val mode: Int,
    private val scopeOrDigits: Any,
    private val onInput: (String) -> Unit,
    private val pinOrBackspace: Any,
) : (Any) -> Unit {

    /**
     * Always uses mode 2, with the digit list and backspace action stored in the generic fields.
     */
    constructor(digits: ArrayList<String>, onNumberClick: (String) -> Unit, onBackspace: () -> Unit) :
        this(2, digits, onNumberClick, onBackspace)

    /**
     * The caller must pass 0 or 1. Any other value sends invoke into the list branch, where these
     * arguments do not match the casts.
     */
    constructor(scope: CoroutineScope, enteredPin: MutableState<String>, onPinComplete: (String) -> Unit, mode: Int) :
        this(mode, scope, onPinComplete, enteredPin)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(digitOrScope: Any) {
        when (mode) {
            0, 1 -> {
                // In modes 0 and 1 the argument must be a single digit string.
                val digit = digitOrScope as String
                val enteredPin = pinOrBackspace as MutableState<String>
                enteredPin.value += digit
                // The completed PIN is passed on inside a new coroutine. The state is not reset in
                // this branch.
                if (enteredPin.value.length == 4) {
                    (scopeOrDigits as CoroutineScope).launch {
                        onInput(enteredPin.value)
                    }
                }
            }
            else -> {
                // In mode 2 the argument must be the LazyListScope that is receiving the pad
                // items.
                val scope = digitOrScope as LazyListScope
                val digits = (scopeOrDigits as ArrayList<String>).toMutableList()
                val onBackspace = pinOrBackspace as () -> Unit
                // Adds one clickable text per digit, in list order. Each click hands that digit to
                // onInput.
                scope.items(digits) { digit ->
                    BasicText(
                        text = digit,
                        modifier = Modifier.clickable { onInput(digit) },
                    )
                }
                // A final row holds "0" and the erase-to-the-left symbol. Only the symbol calls
                // the backspace action.
                scope.item {
                    Row {
                        BasicText(
                            text = "0",
                            modifier = Modifier.clickable { onInput("0") },
                        )
                        BasicText(
                            text = "\u232B",
                            modifier = Modifier.clickable { onBackspace() },
                        )
                    }
                }
            }
        }
    }
}
