package app.compat2

import androidx.credentials.CredentialManager
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity

/**
 * Argument-less action of the login/register screen; [mode] picks the branch:
 *  - `0`  → creates a credential manager for the activity.
 *  - `1`  → navigates `"back"`.
 *  - else → finishes the activity; if it was started with the `"RYD_PAY_PUMP_INFO"`
 *           extra, the RYD Pay flow is launched.
 */
class LoginRegisterActionHandler(private val activity: LoginRegisterActivity, private val mode: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (mode) {
            0 -> {
                // Returns the created manager itself; the other branches return Unit.
                CredentialManager.create(activity)
            }
            1 -> {
                activity.viewModel.navigator.navigateTo("back")
                Unit
            }
            else -> {
                // finish() only schedules the close, so activity.intent can still be read on the
                // next line and RYD Pay is launched from the finishing activity.
                activity.finish()
                if (activity.intent.hasExtra("RYD_PAY_PUMP_INFO")) {
                    activity.launchTorriLor()
                }
                Unit
            }
        }
    }
}
