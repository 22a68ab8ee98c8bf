package app.compat2

import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel

/**
 * Three-argument callback; [mode] picks the branch:
 *  - `0`  → `(countryCode, consentMail, consentPush)`: navigates the view model to the
 *           create-account route with the selections in the query.
 *  - else → `(tabToShow, email, password)`: stores them in the back-stack entry's arguments.
 */
class RegistrationSubmitCallback(private val target: Any, private val mode: Int) : Function3<Any?, Any?, Any?, Unit> {
    override operator fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                // The casts throw ClassCastException if a caller passes the argument types of the
                // other branch.
                val countryCode = p0 as String
                val isConsentMail = p1 as Boolean
                val isConsentPush = p2 as Boolean
                val viewModel = target as LoginRegisterViewModel
                // Values go into the query as given, for example
                // countryCode=DE&isConsentMail=true&isConsentPush=false.
                viewModel.navigator.navigateTo("login_register/create?countryCode=$countryCode&isConsentMail=$isConsentMail&isConsentPush=$isConsentPush")
            }
            else -> {
                val tabToShow = p0 as Int
                val email = p1 as String
                val password = p2 as String
                val entry = target as NavBackStackEntry
                // arguments is nullable; with no Bundle, all three writes are skipped without
                // error.
                entry.arguments?.putInt("tabToShow", tabToShow)
                entry.arguments?.putString("prefilledMail", email)
                entry.arguments?.putString("prefilledPassword", password)
            }
        }
    }
}
