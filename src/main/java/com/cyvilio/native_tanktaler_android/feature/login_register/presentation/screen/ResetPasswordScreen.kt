/*
 * Collects an email address for a password reset and hands it to onSubmit, or leaves through
 * onCancel. EmailState owns the typed text and its error message. The input field reads both on
 * each recomposition, writes edits back into emailState.text and reports focus changes to it. The
 * keyboard Done action and the submit button run the same steps: hide the soft keyboard, then call
 * onSubmit with the current text. BaseAuthScreen frames the content and shows an info text above
 * it.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginInfo
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * onSubmit receives emailState.text as it stands at the moment of the press; this function does
 * not consult emailError before calling it.
 */
@Composable
fun ResetPasswordScreen(
    onSubmit: (email: String) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // The keyboard controller can be null, which is why every hide call below uses a safe call.
    val kb = LocalSoftwareKeyboardController.current
    BaseAuthScreen(
        topContent = { LoginInfo(text = context.getString(R.string.screen_reset_password_info)) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(bottom = RydTheme.dimensions.grid.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Email
            val emailState = remember {
                // Because of remember, one EmailState lives as long as this composition; typed
                // text and error survive recomposition, but they are lost once the screen leaves
                // composition.
                EmailState(context)
            }
            // Both values are read fresh on each recomposition; the error string is shown in the
            // field's label slot, not as a separate message.
            val email = emailState.text
            val emailError = emailState.error
            // The focus and value-change lambdas are remembered without keys, so the same
            // instances are reused; this works because the emailState they capture is itself
            // remembered and never replaced.
            RydInputField(
                modifier = Modifier
                    .onFocusChanged(
                        remember {
                            { focusState: FocusState ->
                                emailState.onFocusChange(focusState.isFocused)
                            }
                        }
                    )
                    .focusable(enabled = true),
                value = email,
                onValueChange = remember { { emailState.text = it } },
                label = emailError,
                placeholder = stringResource(R.string.screen_reset_password_input_email),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = remember(kb, onSubmit) {
                        {
                            // The keyboard is hidden first, and then emailState.text is read at
                            // press time rather than the email value captured during composition,
                            // so the latest input is sent even if no recomposition has happened
                            // since the last keystroke.
                            kb?.hide()
                            onSubmit(emailState.text)
                        }
                    }
                )
            )
            // The submit button below repeats the Done action. Both are keyed on kb and onSubmit,
            // so a new callback from the caller replaces the cached lambda instead of an old one
            // being invoked.
            Spacer(modifier = Modifier.weight(1f))

            // Submit
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = RydTheme.dimensions.spacing * 2),
                onClick = remember(kb, onSubmit) { { kb?.hide(); onSubmit(emailState.text) } },
                text = context.getString(R.string.screen_reset_password_submit)
            )

            // Cancel
            GhostButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancel,
                text = context.getString(R.string.cancel),
            )
        }
    }
}
