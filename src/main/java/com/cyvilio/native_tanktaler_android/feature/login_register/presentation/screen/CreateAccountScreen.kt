/*
 * Shows the account request form, which asks for a first name and an email address and has a back
 * button in the navigation bar. Each field keeps its own remembered state object that holds the
 * text and an error label and is told about focus changes. The keyboard's Next key on the
 * first-name field moves focus down to the email field. The Done key on the email field and the
 * primary button both hide the keyboard and then call onSubmit with the email, the first name and
 * the arrivedFromUrlSuffix value that was passed in.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginInfo
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun CreateAccountScreen(
  arrivedFromUrlSuffix: String?,
  onSubmit: (String, String, String?) -> Unit,
  onBack: () -> Unit
) {
  val context = LocalContext.current

  // Unlike the change-password screen, this one turns on the navigation bar buttons, and its back
  // click goes straight to onBack.
  BaseAuthScreen(
    showNavBarButtons = true,
    onBackClick = { onBack() },
    topContent = { LoginInfo(context.getString(R.string.onboarding_information_create_account_text)) },
    content = {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .padding(bottom = RydTheme.dimensions.grid.large),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // The focus manager handles the Next key, moving focus from the first-name field to the
        // next field below it.
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current

        val firstNameState = remember { FirstNameState(context) }

        RydInputField(
          value = firstNameState.text,
          label = firstNameState.error,
          modifier = Modifier.onFocusChanged { firstNameState.onFocusChange(it.isFocused) },
          placeholder = stringResource(R.string.common_first_name),
          onValueChange = { firstNameState.text = it },
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
          keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
        )

        // The email state is remembered separately from the first-name state, so each field keeps
        // its own text and error across recompositions.
        val emailState = remember { EmailState(context) }

        // The function is declared after both state objects because it reads both. Kotlin local
        // functions can only use values declared before them.
        fun onSubmitLambda() {
          keyboardController?.hide()
          // The argument order is email, then first name, then the suffix. The first two are both
          // String, so swapping them would still compile without any error.
          onSubmit.invoke(emailState.text, firstNameState.text, arrivedFromUrlSuffix)
        }

        // The email field asks for ImeAction.Done, so onDone submits the form; onNext, which
        // clears focus, runs only if the keyboard sends a Next action instead.
        RydInputField(
          value = emailState.text,
          label = emailState.error,
          modifier = Modifier.onFocusChanged { emailState.onFocusChange(it.isFocused) },
          placeholder = stringResource(R.string.common_eml),
          onValueChange = { emailState.text = it },
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
          keyboardActions = KeyboardActions(
            onDone = { onSubmitLambda() },
            onNext = { focusManager.clearFocus() }
          )
        )

        Spacer(modifier = Modifier.weight(1f))

        // The button uses the same submit function as the Done key, so the keyboard is hidden and
        // the same three values are sent.
        PrimaryButton(
          onClick = { onSubmitLambda() },
          modifier = Modifier.fillMaxWidth(),
          text = context.getString(R.string.common_request_account)
        )
      }
    }
  )
}
