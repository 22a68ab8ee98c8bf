/*
 * Shows a screen where the user types a new password and either saves or cancels. A PasswordState
 * kept across recompositions holds the typed text and its error label, and gets focus changes from
 * the input field. Pressing the keyboard's Done key or the primary button hides the soft keyboard
 * and then passes the current text to onSubmit, while the ghost button calls onCancel directly.
 * The form sits in BaseAuthScreen's content slot, below an informational message in its top slot.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.foundation.focusable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginInfo
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ChangePasswordScreen(onSubmit: (String) -> Unit, onCancel: () -> Unit) {
  val context = LocalContext.current
  // The controller can be null, so every use of it goes through a safe call and hiding the
  // keyboard is skipped when none is available.
  val keyboardController = LocalSoftwareKeyboardController.current

  BaseAuthScreen(
    topContent = { LoginInfo(context.getString(R.string.onboarding_information_message_error)) },
    content = {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .imePadding()
          .padding(bottom = RydTheme.dimensions.grid.large),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // The state is created once and kept across recompositions, so typed text is not reset on
        // each redraw; plain remember does not keep it across activity recreation.
        val passwordState = remember { PasswordState(context) }

        // Both the Done key and the save button call this one local function, so the two submit
        // paths behave the same way.
        fun onSubmitLambda() {
          // The keyboard is hidden before onSubmit runs, so it is already closing when the caller
          // reacts to the new password.
          keyboardController?.hide()
          onSubmit.invoke(passwordState.text)
        }

        // The field shows passwordState.error as its label and hides the typed characters; each
        // edit is written straight into passwordState.text.
        RydInputField(
          value = passwordState.text,
          label = passwordState.error,
          modifier = Modifier
            .onFocusChanged { passwordState.onFocusChange(it.isFocused) }
            .focusable(),
          placeholder = stringResource(R.string.onboarding_new_password),
          onValueChange = { passwordState.text = it },
          isPassword = true,
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
          keyboardActions = KeyboardActions(onDone = { onSubmitLambda() })
        )

        Text(
          text = context.getString(R.string.onboarding_new_password_text),
          style = RydTheme.typography.body1,
          color = RydTheme.colors.textSecondary
        )

        // The weighted spacer takes the Column's leftover height, so the two buttons come after
        // the input field and its hint text.
        Spacer(Modifier.weight(1f))

        PrimaryButton(
          onClick = { onSubmitLambda() },
          modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = RydTheme.dimensions.spacing * 2),
          text = context.getString(R.string.onboarding_save_password)
        )

        // Cancel calls onCancel without hiding the keyboard or reading the password state.
        GhostButton(
          onClick = onCancel,
          modifier = Modifier.fillMaxWidth(),
          text = context.getString(R.string.common_cancel)
        )
      }
    }
  )
}
