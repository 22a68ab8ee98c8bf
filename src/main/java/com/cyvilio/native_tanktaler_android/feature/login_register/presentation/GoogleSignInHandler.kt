/*
 * Stores the Google country code and both consent flags on the activity, then starts Google
 * sign-in from the activity's lifecycle scope.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class GoogleSignInHandler(
    private val activity: LoginRegisterActivity,
) : (String, Boolean, Boolean) -> Unit {
    override fun invoke(countryCodeGoogle: String, consentMail: Boolean, consentPush: Boolean) {
        activity.apply {
            countryCode = countryCodeGoogle
            consentMailAccepted = consentMail
            consentPushAccepted = consentPush
            // The launched coroutine is cancelled when the activity's lifecycle is destroyed.
            lifecycleScope.launch {
                signInWithGoogle(activity, true)
            }
        }
    }
}
