/*
 * Shows the MB WAY setup form inside the shared PSP screen frame: a title and subtitle, a country
 * code field prefilled with +351 beside a phone number field, and a submit button. Each field's
 * text and error live in a remembered state object. The field reads its text and error from that
 * object, writes typed text back into it and reports focus changes to it. The keyboard Done action
 * on the phone field and the button both pass the current country code and phone number text to
 * onSubmit. The close icon calls onClose.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PSPSetupMBWayScreen(onSubmit: (String, String) -> Unit, onClose: () -> Unit, modifier: Modifier) {
    // The focus manager is used only by the country code field's Next action, to move focus on to
    // the phone number field.
    val focusManager = LocalFocusManager.current
    val context: Context = LocalContext.current

    // remember without keys builds each state object once, on first composition, so typed text and
    // errors survive recomposition; the context handed over is the one current at that first
    // composition.
    val phoneNumberState = remember { mutableStateOf(PhoneNumberState(context = context, isOptional = false)) }
    val countryCodeState = remember { mutableStateOf(CountryCodeState(context = context, "+351")) }

    // The close icon in the trailing slot forwards to onClose, and the MB WAY icon fills the
    // leading slot.
    BasePSPScreen(modifier = modifier, onTrailingClick = { onClose() }, leadingIconRes = R.drawable.ic_mbway_icon, trailingIconRes = R.drawable.ic_close) {

        // verticalScroll keeps the form reachable on short screens. imePadding, applied after it,
        // adds bottom space for the on-screen keyboard so the fields and button are not covered.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(color = RydTheme.colors.background, shape = RectangleShape)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(bottom = RydTheme.dimensions.grid.large)
        ) {
            // Vertical gaps are multiples of the theme spacing unit, so changing that unit
            // rescales the whole layout consistently.
            Text(
                text = stringResource(R.string.key_psp_flow_mbway_bonus_title),
                modifier = Modifier.fillMaxWidth(1f).padding(
                    top = RydTheme.dimensions.spacing * 2, bottom = RydTheme.dimensions.spacing
                ),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.headline
            )

            Text(
                text = stringResource(R.string.key_psp_flow_mbway_bonus_subtitle),
                modifier = Modifier.fillMaxWidth(1f).padding(
                    top = RydTheme.dimensions.spacing * 2,
                    bottom = RydTheme.dimensions.spacing * 4
                ),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.caption,
                textAlign = TextAlign.Start
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(1f)
            ) {

                // The country code field keeps a fixed 80 dp width, and the phone field takes the
                // rest of the row through weight(1f). The state's error text is shown in the label
                // slot. KeyboardType.Phone allows the leading plus sign, while the phone field
                // uses a digit keyboard.
                RydInputField(value = countryCodeState.value.text,
                    modifier = Modifier.width(80.dp)
                        .padding(end = RydTheme.dimensions.spacing * 2)
                        .onFocusChanged {
                            // Entering the field clears its error; leaving a field the user
                            // was in validates it.
                            countryCodeState.value.onFocusChange(it.isFocused)
                        },
                    label = countryCodeState.value.error,
                    placeholder = stringResource(R.string.key_common_country_code),
                    onValueChange = {
                        countryCodeState.value.text = it
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        focusManager.moveFocus(FocusDirection.Next)
                    })
                )

                // Done on the keyboard submits directly with the same two values the button sends.
                // They are passed as raw text whatever their error state, so any checking happens
                // in the state objects or in the caller.
                RydInputField(
                    value = phoneNumberState.value.text,
                    modifier = Modifier.weight(1f).onFocusChanged {
                        // Uses the same focus handling as the country code field, so both fields
                        // follow one rule.
                        phoneNumberState.value.onFocusChange(it.isFocused)
                    },
                    label = phoneNumberState.value.error,
                    placeholder = stringResource(R.string.key_psp_flow_mbway_bonus_form_phonenumber_label),
                    onValueChange = {
                        phoneNumberState.value.text = it
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        onSubmit(countryCodeState.value.text, phoneNumberState.value.text)
                    })
                )

            }
            Spacer(modifier = Modifier.weight(1f))

            // Submits the raw text of both fields with the country code first, matching the order
            // of onSubmit's two String parameters.
            RydButton(onClick = {
                onSubmit(countryCodeState.value.text, phoneNumberState.value.text)
            }, text = stringResource(R.string.key_common_btn_submit), modifier = Modifier.fillMaxWidth(1f))
        }
    }
}
