package app.compat2

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel

/**
 * `(countryCode, consentMail, consentPush) -> unit` — the "Login with
 * Amazon" sign-up button.
 *
 * Stores the chosen country and the accepted consents on the activity
 * and navigates to the web-login screen with `action=register`.
 */
class AmazonLoginCallback(private val activity: LoginRegisterActivity, private val viewModel: LoginRegisterViewModel) : Function3<String, Boolean, Boolean, Unit> {
    override fun invoke(countryCodeAmazon: String, consentMail: Boolean, consentPush: Boolean) {
        // These are stored on the activity before navigating, because the route carries only
        // action=register and none of the chosen values.
        activity.countryCode = countryCodeAmazon
        activity.consentMailAccepted = consentMail
        activity.consentPushAccepted = consentPush
        viewModel.navigator.navigateTo("amazonWebLogin?action=register")
    }
}
