/*
 * Runs the login screen: it checks the email and password fields, shows a loading dialog and
 * passes the credentials to the core user module, which reports back through handleLoginError or
 * onLoginSuccess. Each LoginError becomes a localized message in an error dialog. On success the
 * fragment checks that a user exists, then either posts ChangeTemporaryPassword or asks the shared
 * LoginViewModel to choose an onboarding destination. The view model belongs to the activity, so a
 * valid email is kept there and put back into the field when the view is recreated. Server-status
 * updates are received only between onResume and onPause, and serverErrorShown limits the server
 * dialog to one per view.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.BuildConfig
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreState
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.listeners.IServerStatusListener
import com.cyvilio.native_tanktaler_android.core.requests.CommConstants
import com.cyvilio.native_tanktaler_android.core.requests.LoginRequest.LoginError
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.view.debug.DebugActivity
import com.cyvilio.native_tanktaler_android.view.login_register.LoginActivity
import com.cyvilio.native_tanktaler_android.view.util.FormsValidator
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.RydLog
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.android.ext.android.inject

class LoginFragment : Fragment(R.layout.fragment_login), IServerStatusListener, CoreModuleUser.ILoginListener {

    /**
     * Counts taps on the logo; on the tenth tap in a non-release build it resets to zero and opens
     * the debug screen.
     */
    private var retryCount = 0
    /**
     * Taken from the activity's ViewModelStore, so the activity and its other fragments share this
     * instance; it is created lazily, and requireActivity throws if it is first read while the
     * fragment is detached.
     */
    val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(LoginViewModel::class.java)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val formsValidator by lazy {
        FormsValidator(context = requireContext())
    }

    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Set once the server-unavailable dialog has appeared, so later status changes don't show it
     * again; onViewCreated clears it, so each new view may show it once.
     */
    private var serverErrorShown = false


    /**
     * Treats the keyboard's Done action on the password field like a tap on sign-in; returning
     * true consumes the action, and any other action returns false so default handling goes on.
     */
    private val donePasswordListener = TextView.OnEditorActionListener { textView, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                formsValidator.hideKeyboard(textView)
                textView.clearFocus()
                validateAndLogin()
                return@OnEditorActionListener true
            }
        }
        false
    }


    /**
     * Both fields are validated before the && check, so both show their errors at once; login
     * starts only when both pass.
     */
    private fun validateAndLogin() {
        val emailValid = formsValidator.validate(
            inputLayout = loginEmailInputLayout,
            validator = InputValidator.EMAIL,
            errorRes = R.string.GENERAL_input_invalid_error_email
        )
        val passwordValid = formsValidator.validate(
            inputLayout = loginPasswordInputLayout,
            validator = InputValidator.PASSWORD,
            errorRes = R.string.GENERAL_input_invalid_error_password
        )

        if(emailValid && passwordValid) {
            // Both values are trimmed, so spaces typed around the email or password are not sent.
            val username = loginEmailInputEditText.text!!.toString().trim()
            val password = loginPasswordInputEditText.text!!.toString().trim()
            // Tagged so dismissLoggingInDialog can find it again when the user module calls back.
            RydLoadingDialogFragment()
                .show(childFragmentManager, DIALOG_TAG_LOGGING_IN)
            Core.instance.userModule
                .login(username, password, this)
        }
    }


    /**
     * The as? cast and ?. make this do nothing when no dialog with that tag is present.
     */
    private fun dismissLoggingInDialog() {
        (childFragmentManager
            .findFragmentByTag(DIALOG_TAG_LOGGING_IN) as? DialogFragment)
            ?.dismiss()
    }


    /**
     * The when covers every LoginError value. For server_error with the server unreachable, a
     * non-empty stateMessage text from the current status is shown; for a null or empty text, or a
     * reachable server, the generic maintenance string is used instead.
     */
    private fun showLoginError(e: LoginError) {
        val message = when (e) {
            LoginError.cancelled -> getString(R.string.GENERAL_error_message)
            LoginError.captcha_error -> getString(R.string.GENERAL_error_message)
            LoginError.credentials -> getString(R.string.START_dialog_login_failed)
            LoginError.server_error -> {
                val serverStatus = Core.instance.serverStatus
                if (!serverStatus.isServerAccessible) {
                    // Prefer the server's own maintenance message when one is provided
                    serverStatus.currentServerStatus?.stateMessage?.text?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.GENERAL_dialog_message_server_maintenance)
                } else {
                    getString(R.string.GENERAL_dialog_message_server_maintenance)
                }
            }
            LoginError.user_blocked -> getString(R.string.START_dialog_account_locked)
            LoginError.version -> getString(R.string.START_dialog_app_too_old)
            LoginError.wrong_user -> getString(R.string.START_dialog_login_failed)
        }
        val builder = RydDialogFragment.Builder()
        builder.setTitleResId(R.string.GENERAL_error_title)
        builder.text = message
        builder.setButtonTextResId(R.string.GENERAL_btn_ok)
        builder.setImageResId(R.drawable.ic_error_large)
        builder.show(childFragmentManager, DIALOG_TAG_LOGIN_FAILED)
    }


    /* Lifecycle */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loginPasswordInputEditText.setOnEditorActionListener(donePasswordListener)
        loginSignInButton.setOnClickListener { v ->
            formsValidator.hideKeyboard(v)
            validateAndLogin()
        }
        loginForgotPasswordButton.setOnClickListener {
            (activity as LoginActivity).navigateTo(LoginActivity.Screens.RESET_PASSWORD_INITIAL)
        }
        loginRegisterButton.setOnClickListener {
            (activity as LoginActivity).navigateTo(LoginActivity.Screens.REGISTER_INITIAL)
        }
        loginLogo.setOnClickListener {
            retryCount++
            if(retryCount==10 && BuildConfig.BUILD_TYPE != "release") {
                retryCount=0
                requireContext().startActivity(Intent(requireContext(), DebugActivity::class.java))
            }
        }

        serverErrorShown = false
        // Puts a valid email from the shared view model back into the field and clears any error
        // on the email layout; an invalid value is ignored.
        viewModel.email.observe(viewLifecycleOwner, Observer { email ->
            if (InputValidator.EMAIL.isValid(email)) {
                loginEmailInputEditText.setText(email)
                formsValidator.clearError(inputLayout = loginEmailInputLayout)
            }
        })

        formsValidator.setupValidation(loginEmailInputLayout, InputValidator.EMAIL, R.string.GENERAL_input_invalid_error_email)
        formsValidator.setupValidation(loginPasswordInputLayout, InputValidator.PASSWORD, R.string.GENERAL_input_invalid_error_password)
    }


    override fun onResume() {
        super.onResume()

        // Stores the typed email in the view model only when it is valid, so the observer above
        // can restore it later.
        val email = loginEmailInputEditText.text?.toString() ?: ""
        if (InputValidator.EMAIL.isValid(email))
            viewModel.setEmail(email)

        // Registered only while resumed; onPause removes it again.
        Core.instance.serverComm.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        Core.instance.serverComm.removeListener(this)
        // After unregistering, the status is checked once more, so an unreachable server still
        // brings up the dialog if it has not been shown yet.
        onServerStatusChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onServerStatusChanged() {
        if(!Core.instance.serverStatus.isServerAccessible && !serverErrorShown)
        {
            serverErrorShown = true
            showLoginError(LoginError.server_error)
        }
    }

    /**
     * Called by the user module when login fails; the loading dialog is closed before the error
     * dialog opens.
     */
    override fun handleLoginError(errorType: LoginError) {
        dismissLoggingInDialog()
        showLoginError(errorType)
    }

    override fun onLoginSuccess() {
        analyticsTracker.trackLogin()

        dismissLoggingInDialog()
        val state: CoreState = Core.instance.state
        RydLog.logInfo(this@LoginFragment, "Handle login success, state: $state")
        // With no user right after login, the error is logged and a warning is sent, and the
        // screen stays as it is with no navigation.
        if(Core.instance.userModule.user == null) {
            RydLog.logError(this@LoginFragment, "User is null directly after login. This is a bug. Progress into the app prohibited.")
            Core.instance.sendLog("User is null directly after login.", CommConstants.SendLog.SendLogTrigger.WARNING)
            return
        }

        // needPswChange sends the user to the temporary-password screen; otherwise startOnBoarding
        // posts a UserLoggedIn destination later, from its callback.
        if(state.needPswChange)
            viewModel.mutableState.postValue(LoginState.ChangeTemporaryPassword)
        else viewModel.startOnBoarding()
    }

    companion object {
        private const val DIALOG_TAG_LOGIN_FAILED = "DIALOG_TAG_LOGIN_FAILED"
        private const val DIALOG_TAG_LOGGING_IN = "DIALOG_TAG_LOGGING_IN"
    }
}
