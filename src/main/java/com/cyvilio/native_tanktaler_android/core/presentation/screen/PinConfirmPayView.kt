/*
 * A PIN field built on RydOtpInput is shown with an optional error caption below it. The typed
 * text is kept only in this composable's state. A completed entry is passed up through a callback,
 * and the error flag comes down from the caller.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.OtpInputMask
import com.cyvilio.ui_library.v3.compose.RydOtpInput

/**
 * Masked entry of the payment PIN: each complete PIN of [pinLength] digits goes to [onPinEntered];
 * [isError] shows the wrong-PIN hint under the field.
 */
@Composable
fun PinConfirmPayView(
    pinLength: Int,
    onPinEntered: (String) -> Unit,
    isError: Boolean,
) {
    // remember keeps the text across recompositions. Nothing here clears it, so after a wrong PIN
    // the digits stay until the user edits them.
    val pin = remember { mutableStateOf("") }
    // Every edit is stored, and each time RydOtpInput reports the text as complete, the full text
    // goes to onPinEntered.
    RydOtpInput(
        otpText = pin.value,
        maxLength = pinLength,
        onOtpTextChange = { text, isComplete ->
            pin.value = text
            if (isComplete) onPinEntered(text)
        },
        modifier = Modifier.fillMaxWidth().padding(top = RydTheme.dimensions.spacing * 2),
        mask = OtpInputMask.Pin,
    )
    // The caption is composed only while isError is true, and it uses the theme's error color and
    // caption style.
    if (isError) {
        Text(
            text = stringResource(R.string.torrilor_wrong_pin),
            color = RydTheme.colors.error,
            style = RydTheme.typography.caption,
        )
    }
}
