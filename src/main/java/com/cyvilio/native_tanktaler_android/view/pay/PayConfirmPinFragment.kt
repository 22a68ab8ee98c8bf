/*
 * Confirms a payment either by a typed PIN or by a biometric prompt, and both paths end in the
 * shared PayViewModel's commitTransaction. Numpad taps feed payConfirmPinView. When it reports a
 * complete PIN, the hash of the entry is compared with a value read from storage. A mismatch shows
 * an error and shakes the field before clearing it. The biometric prompt starts as soon as the
 * view is created, so both paths are live at the same time.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.biometric.BiometricManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.ryd.common.ui.biometric.BiometricPromptPresenter
import com.cyvilio.ryd.ui_library.numpad.NumpadView
import com.cyvilio.ryd.utils.HashGenerator
import kotlinx.android.synthetic.main.fragment_pay_confirm_pin.*

class PayConfirmPinFragment : Fragment(R.layout.fragment_pay_confirm_pin) {

    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(PayViewModel::class.java)
    }
    // Built on first access, which happens in onViewCreated, so the fragment and its resources are
    // available by then.
    private val biometricPresenter by lazy {
        // Loaded but not passed on to the presenter
        getString(com.cyvilio.ryd.ui_library.R.string.GENERAL_btn_cancel)
        BiometricPromptPresenter(
            null,
            this,
            resources.getString(R.string.BIOMETRIC_PROMPT_title),
            resources.getString(R.string.BIOMETRIC_PROMPT_negative_button),
            null,
            null,
            null
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any key hides the error left by a previous wrong PIN before the key is handled.
        payConfirmPinNumpadView.onButtonTapListener = { _, button ->
            payConfirmPinError.visibility = View.INVISIBLE
            when (button) {
                is NumpadView.NumPadButton.Number -> {
                    payConfirmPinView.appendDigit(button.digit)
                }
                is NumpadView.NumPadButton.Backspace -> {
                    payConfirmPinView.clearPin()
                }
            }
        }
        // Only the hash of the entered PIN is compared, against the value read from storage under
        // paymentConfirmationPin.
        payConfirmPinView.onPinCompleteListener = {
            if (HashGenerator.generateHash(payConfirmPinView.pinValue) == Core.instance.storage.hashAndGetString("paymentConfirmationPin")) {
                viewModel.commitTransaction()
            } else {
                payConfirmPinError.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
                // The PIN is cleared only when the shake finishes, so the wrong entry stays
                // visible during the animation.
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        payConfirmPinView.clearPin()
                    }

                })
                payConfirmPinView.startAnimation(animation)
            }
        }
        val presenter = biometricPresenter
        // A false result does nothing, so the user can still confirm with the PIN.
        val onResult: (Boolean) -> Unit = { success ->
            if (success) {
                viewModel.commitTransaction()
            }
        }
        // Without usable biometrics the result is reported as not successful
        if (presenter.biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            onResult(false)
        } else {
            // The callback is assigned before authenticate is called, so the prompt's result can
            // reach onResult.
            presenter.callback = onResult
            presenter.biometricPrompt.authenticate(presenter.promptInfo)
        }

    }

}
