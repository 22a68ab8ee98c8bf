/*
 * Lets the user replace a temporary password with a new one, or cancel and log out. When the view
 * is created, the password rule is registered and the input, submit and cancel handlers are
 * attached. Submitting checks the field, shows a loading dialog under a fixed tag and hands the
 * password to a change-password job and its API request. The outcome arrives through the two
 * listener callbacks. Each callback finds the loading dialog by that same tag, then either starts
 * onboarding through the activity-scoped LoginViewModel or shows an error dialog.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.change_temporary_password

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.ResourcesFlusher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.ChangePasswordBody
import com.cyvilio.native_tanktaler_android.core.user.ChangeTempPasswordJob
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import com.cyvilio.native_tanktaler_android.view.util.FormsValidator
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import kotlinx.android.synthetic.main.fragment_change_temporary_password.*

class ChangeTemporaryPasswordFragment : Fragment(R.layout.fragment_change_temporary_password),
    CoreModuleUser.IChangePasswordLoginListener {
    // Scoped to the activity, so every fragment of that activity that asks for LoginViewModel this
    // way gets the same instance.
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    // Lazy because requireContext() only works once the fragment is attached; the first use is in
    // onViewCreated.
    private val formsValidator by lazy {
        FormsValidator(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers the password rule before any handler that can call submitPassword is attached.
        startValidator()

        changePasswordInputEditText.setOnEditorActionListener(donePasswordListener)
        changePasswordSubmitButton.setOnClickListener { submitPassword() }
        changePasswordCancelButton.setOnClickListener {
            // Logs out of the core before the next call runs.
            Core.instance.logout()
            ResourcesFlusher.B(this).j()
        }
    }

    private fun startValidator() {
        formsValidator
            .addValidator(changePasswordInputLayout, InputValidator.PASSWORD, R.string.GENERAL_input_invalid_error_password)
    }

    /**
     * Submits the password when the done action of the password EditText is triggered.
     */
    private val donePasswordListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to
            // the default handling.
            return when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    formsValidator.hideKeyboard(v)
                    v.clearFocus()
                    submitPassword()

                    true
                }
                else -> {
                    false
                }
            }
        }

    }

    private fun submitPassword() {
        // Uses the same rule and message as startValidator; if the check fails, no dialog is shown
        // and nothing is sent.
        if (formsValidator.validate(
                changePasswordInputLayout,
                InputValidator.PASSWORD,
                R.string.GENERAL_input_invalid_error_password
            )
        ) {
            var loadingDialogFragment = RydLoadingDialogFragment()
            // This tag must match the lookup in dismissChangingDialog, or the loading dialog
            // cannot be found later.
            loadingDialogFragment.Y1(childFragmentManager, "DIALOG_TAG_CHANGING_PASSWORD")

            val userModule = Core.instance.userModule
            // The !! throws if the field's text is null.
            val password = changePasswordInputEditText.text!!.toString()
            val core = userModule.core
            // The last argument is this fragment, which implements the change-password listener
            // callbacks below.
            val job = ChangeTempPasswordJob(
                core,
                userModule,
                core.accountModule,
                password,
                this
            )
            // The request body is built from the job's stored password, and job::onResult is
            // passed along with the request.
            PlatformVersion.F0(job.api.changePassword(ChangePasswordBody(job.password)), job::onResult)
        }
    }

    override fun onPasswordChangeSuccess() {
        dismissChangingDialog()
        viewModel.startOnBoarding()
    }

    override fun onPasswordChangeFailed() {
        // Looks for the loading dialog before the error dialog is added under its own tag.
        dismissChangingDialog()
        val builder = RydDialogFragment.Builder()
        builder.setTitleResId(R.string.GENERAL_error_title)
        builder.setTextResId(R.string.REGISTER_dialog_change_password_failed)
        builder.setButtonTextResId(R.string.GENERAL_btn_ok)
        builder.setImageResId(R.drawable.ic_error_large)
        builder.show(childFragmentManager, "DIALOG_TAG_FAILED")
    }

    private fun dismissChangingDialog() {
        val dialogToDismiss = childFragmentManager.findFragmentByTag("DIALOG_TAG_CHANGING_PASSWORD")
        // The is-check also covers null, so nothing happens when no fragment carries the tag.
        if (dialogToDismiss is DialogFragment) {
            dialogToDismiss.R1()
        }
    }
}
