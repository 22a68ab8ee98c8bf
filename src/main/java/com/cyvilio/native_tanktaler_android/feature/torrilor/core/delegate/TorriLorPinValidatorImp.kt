package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.ryd.common.ui.biometric.BiometricPromptPresenter

class TorriLorPinValidatorImp constructor(private val storage: RydStorage) : TorriLorPinValidator {

    /**
     * A PIN counts as set up when its hash is stored under "paymentConfirmationPin".
     */
    override fun isPinSuccessfullySetup(): Boolean =
        !storage.storageV2.loadBlocking(String::class.java, "paymentConfirmationPin").isNullOrEmpty()

    /**
     * Shows a biometric prompt and maps its boolean result to onSuccess or onFailure.
     */
    override fun authenticate(
        topUpActivity: FragmentActivity,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // The prompt shows the title, and its negative button offers the PIN code instead.
        val presenter = BiometricPromptPresenter(
            activity = topUpActivity,
            title = topUpActivity.resources.getString(R.string.title_confirm_biometric_authentication),
            description = topUpActivity.getString(R.string.use_pin_code_biometric_authentication)
        )
        // Both branches report through this lambda, so onFailure also covers devices without
        // usable biometrics.
        val onResult: (Boolean) -> Unit = { isSuccess ->
            if (isSuccess) onSuccess() else onFailure()
        }

        // Without usable biometrics the result is reported as failed right away
        if (presenter.biometricManager.value.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            presenter.onResult = onResult
            presenter.biometricPrompt.value.authenticate(presenter.promptInfo.value)
        } else {
            onResult(false)
        }
    }
}
