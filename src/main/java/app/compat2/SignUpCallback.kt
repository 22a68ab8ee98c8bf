package app.compat2

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel

/**
 * `(name, email, country) -> unit` — registers through the view model with the
 * captured consents and the activity's reporting string, leaving the remaining
 * register arguments at their defaults.
 */
class SignUpCallback(private val activity: LoginRegisterActivity, private val viewModel: LoginRegisterViewModel, private val consentMail: Boolean, private val consentPush: Boolean) : (String, String, String) -> Unit {
    override operator fun invoke(name: String, email: String, countryCode: String) {
        // The consents are fixed when this object is built, not passed per call. The last two
        // register arguments are sent as empty strings.
        viewModel.register(name, email, countryCode, consentMail, consentPush, activity.getString(R.string.reporting_debug_version_private_data), "", "")
    }
}
