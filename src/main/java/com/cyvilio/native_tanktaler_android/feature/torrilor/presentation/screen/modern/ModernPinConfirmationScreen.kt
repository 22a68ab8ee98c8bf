/*
 * Asks the user for a four-digit PIN, first offering the pin validator's authentication when the
 * host is a FragmentActivity and otherwise focusing the PIN field at once. Three remembered states
 * link the parts: pinValue feeds the masked OTP input, showError controls the error text, and
 * submitEnabled gates validation. Each OTP change runs through onOtpChange, which stores the text
 * and clears any error. Once the PIN is complete, it calls validatePin a single time and shows the
 * error when that returns false. Back navigation sends a Back event with CANCEL_PIN.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.OtpInputMask
import com.cyvilio.ui_library.v3.compose.RydOtpInput

@Composable
internal fun ModernPinConfirmationScreen(
    pinValidator: TorriLorPinValidator,
    validatePin: (String) -> Boolean,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same requester survives recomposition; it is attached to the OTP input
    // below, which is already composed when the effect runs.
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    // Keyed on Unit, the effect runs once when the screen enters composition and not on
    // recomposition, so authentication starts only once per visit.
    LaunchedEffect(Unit) {
        // Biometric confirmation needs a FragmentActivity; otherwise fall back to the PIN input.
        if (context is FragmentActivity) {
            // The first callback reports PinSuccess; the second moves focus to the PIN field so
            // the user can type the PIN instead.
            pinValidator.authenticate(
                context,
                { onPayUIEvent(TorriLorScreensUIEvent.PinSuccess) },
                { focusRequester.requestFocus() }
            )
        } else {
            focusRequester.requestFocus()
        }
    }
    // Guards against submitting twice. It is set back to true once the PIN is no longer complete,
    // so each complete PIN is submitted at most once.
    val submitEnabled = remember { mutableStateOf(true) }
    val pinValue = remember { mutableStateOf("") }
    val showError = remember { mutableStateOf(false) }
    TorriLorBaseScreen(
        onActionClick = null,
        title = stringResource(id = R.string.ryd_pay_screen_title_pin_confirmation),
        onNavigationClick = remember(onPayUIEvent) { { onPayUIEvent(TorriLorScreensUIEvent.Back(BackEvent.CANCEL_PIN)) } },
        scrollState = scrollState
    ) {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .verticalScroll(scrollState)
                .padding(
                    top = RydTheme.dimensions.grid.huge,
                    bottom = RydTheme.dimensions.grid.large
                )
                .padding(horizontal = RydTheme.dimensions.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(
                        id = R.drawable.ryd_pay_logo
                    ),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.padding(top = RydTheme.dimensions.grid.small))
                Column(
                    verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.extraSmall),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The lambda captures the MutableState holders, not their values, so it reads
                    // the current submitEnabled even though it is only rebuilt when validatePin or
                    // onPayUIEvent change.
                    val onOtpChange = remember(validatePin, onPayUIEvent) {
                        { otp: String, isComplete: Boolean ->
                            pinValue.value = otp
                            // Any edit hides a previous error, so the message stays only until the
                            // user changes the PIN.
                            showError.value = false
                            // Example: typing 1, 12 and 123 keeps submitEnabled true; 1234 sets it
                            // false and validates once; deleting back to 123 re-enables it, so a
                            // retyped 1234 is checked again.
                            if (!isComplete) {
                                submitEnabled.value = true
                            }
                            if (isComplete && submitEnabled.value) {
                                submitEnabled.value = false
                                // validatePin reports a matching PIN as PinSuccess; any
                                // other PIN shows the error text.
                                showError.value = !validatePin(otp)
                            }
                        }
                    }
                    RydOtpInput(
                        otpText = pinValue.value,
                        maxLength = 4,
                        onOtpTextChange = onOtpChange,
                        mask = OtpInputMask.Pin,
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .padding(horizontal = RydTheme.dimensions.grid.huge)
                    )
                    // The error text is composed only while showError is true, so it takes no
                    // space otherwise.
                    if (showError.value) {
                        Text(
                            text = stringResource(id = R.string.ryd_pay_pin_confirmation_error),
                            color = RydTheme.colorTokens.text.error,
                            style = RydTheme.typography.caption
                        )
                    }
                }
            }
        }
    }
}
