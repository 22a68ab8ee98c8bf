/*
 * Draws a title bar with a close button, a two-tab row and, below it, either the register form or
 * the login form. The screen keeps the selected tab, mail and password in remembered state seeded
 * from its parameters. It feeds mail and password down to the stateless LoginTab and stores what
 * LoginTab reports back. RegisterTab keeps its country and consents to itself and hands them out
 * only when a register button is pressed. Every action ends in one of the callback parameters, and
 * the screen does no network or validation work of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydCheckbox
import com.cyvilio.ui_library.compose.RydInputField
import java.util.Locale

/**
 * The register (tab 0) and login (tab 1) screen. Registering asks for the country and the two
 * marketing consents first and hands them to the chosen method; the tab and typed values are
 * reported through [onTabChanged] so they survive a trip to another screen.
 */
@Composable
fun LoginRegisterScreen(
    locationProvider: RydLocationProvider?,
    onGoogleRegister: (countryCode: String, consentMail: Boolean, consentPush: Boolean) -> Unit,
    onAmazonRegister: (countryCode: String, consentMail: Boolean, consentPush: Boolean) -> Unit,
    onEmailRegister: (countryCode: String, consentMail: Boolean, consentPush: Boolean) -> Unit,
    onGoogleLogin: () -> Unit,
    onAmazonLogin: () -> Unit,
    onClose: () -> Unit,
    onLogin: (email: String, password: String) -> Unit,
    onForgotPassword: () -> Unit,
    tabToShow: Int,
    onTabChanged: (tab: Int, email: String, password: String) -> Unit,
    prefilledMail: String,
    prefilledPassword: String,
) {
    // remember has no key, so later changes to tabToShow, prefilledMail or prefilledPassword are
    // ignored while this screen stays in composition. Only the first values seed the state.
    var selectedTab by remember { mutableIntStateOf(tabToShow) }
    var mail by remember { mutableStateOf(prefilledMail) }
    var password by remember { mutableStateOf(prefilledPassword) }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.LOGIN_REGISTER_title),
                modifier = Modifier.weight(1f).padding(16.dp),
            )
            GhostButton(onClick = onClose, text = stringResource(R.string.close))
        }
        TabRow(selectedTabIndex = selectedTab) {
            // List order fixes the indices: register is 0 and login is 1, matching the selectedTab
            // == 0 test below. A click on any tab, including the current one, stores the index and
            // reports it together with the current mail and password.
            listOf(R.string.login_register_tab_register, R.string.login_register_tab_login).forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab == index,
                    onClick = {
                        selectedTab = index
                        onTabChanged(index, mail, password)
                    },
                    text = { Text(stringResource(title)) },
                )
            }
        }
        // Any index other than 0 shows the login form. Switching to login removes RegisterTab from
        // composition, so on return its country resets to the device's and its consents reset to
        // unchecked.
        if (selectedTab == 0) {
            RegisterTab(onGoogleRegister, onAmazonRegister, onEmailRegister)
        } else {
            // LoginTab shows only what it is given. This lambda writes both values back into state
            // and reports them, so typing takes effect only through it.
            LoginTab(
                onGoogleLogin = onGoogleLogin,
                onAmazonLogin = onAmazonLogin,
                onLogin = onLogin,
                onForgotPassword = onForgotPassword,
                mail = mail,
                password = password,
                onValuesChanged = { newMail, newPassword ->
                    mail = newMail
                    password = newPassword
                    onTabChanged(selectedTab, newMail, newPassword)
                },
            )
        }
    }
}

@Composable
private fun RegisterTab(
    onGoogleRegister: (String, Boolean, Boolean) -> Unit,
    onAmazonRegister: (String, Boolean, Boolean) -> Unit,
    onEmailRegister: (String, Boolean, Boolean) -> Unit,
) {
    // The country starts as the device's and is sent as its ISO code
    var countryCode by remember { mutableStateOf(Locale.getDefault().country) }
    // Both consents start unchecked, so pressing a register button without ticking them sends
    // false for each. Locale.getDefault().country may be an empty string when the default locale
    // has no country, and nothing here checks the code before it is sent.
    var consentMail by remember { mutableStateOf(false) }
    var consentPush by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Input is upper-cased with Locale.ROOT, so typing "de" stores "DE" on any device. A
        // locale-dependent upper-case could turn "i" into a dotted capital under a Turkish locale.
        RydInputField(
            value = countryCode,
            placeholder = stringResource(R.string.login_register_country),
            onValueChange = { countryCode = it.uppercase(Locale.ROOT) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        )
        ConsentRow(stringResource(R.string.login_register_consent_mail), consentMail) { consentMail = it }
        ConsentRow(stringResource(R.string.login_register_consent_push), consentPush) { consentPush = it }
        // The three buttons send the same snapshot of country and consents; they differ only in
        // which callback receives it.
        PrimaryButton(
            onClick = { onEmailRegister(countryCode, consentMail, consentPush) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.login_register_with_email),
        )
        GhostButton(
            onClick = { onGoogleRegister(countryCode, consentMail, consentPush) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.login_register_with_google),
        )
        GhostButton(
            onClick = { onAmazonRegister(countryCode, consentMail, consentPush) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.sso_amazon_register),
        )
    }
}

@Composable
private fun ConsentRow(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Only the checkbox toggles; the text beside it has no click handler.
        RydCheckbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(text = text)
    }
}

/**
 * The login tab: e-mail and password, forgotten password, and the Google and Amazon sign-ins.
 * Every change of the fields goes to [onValuesChanged].
 */
@Composable
fun LoginTab(
    onGoogleLogin: () -> Unit,
    onAmazonLogin: () -> Unit,
    onLogin: (email: String, password: String) -> Unit,
    onForgotPassword: () -> Unit,
    mail: String,
    password: String,
    onValuesChanged: (email: String, password: String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both fields call onValuesChanged with the edited value and the other field's current
        // value. For example, typing into the password field sends the unchanged mail with the new
        // password.
        RydInputField(
            value = mail,
            placeholder = stringResource(R.string.login_register_email),
            onValueChange = { onValuesChanged(it, password) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        RydInputField(
            value = password,
            placeholder = stringResource(R.string.login_register_password),
            onValueChange = { onValuesChanged(mail, it) },
            isPassword = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // The mail is trimmed, so " x " is sent as "x". The password is sent untrimmed, so spaces
        // in it count.
        PrimaryButton(
            onClick = { onLogin(mail.trim(), password) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.profile_login_button),
        )
        // The forgot-password button and the two sign-in buttons send no values, so whatever they
        // need, the caller must get elsewhere.
        GhostButton(
            onClick = onForgotPassword,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.login_register_forgot_password),
        )
        GhostButton(
            onClick = onGoogleLogin,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.login_register_with_google),
        )
        GhostButton(
            onClick = onAmazonLogin,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.sso_amazon_login),
        )
    }
}
