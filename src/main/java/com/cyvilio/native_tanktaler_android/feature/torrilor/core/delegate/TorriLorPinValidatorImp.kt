package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.ryd.common.ui.biometric.BiometricPromptPresenter

class TorriLorPinValidatorImp constructor(private val storage: RydStorage) : TorriLorPinValidator {

    /**
     * Shows a biometric prompt and maps its boolean result to onSuccess or onFailure.
     */
    fun authenticate(
        topUpActivity: FragmentActivity,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        val builder = BiometricPromptPresenter.Builder()
        builder.negativeButton = topUpActivity.getString(R.string.use_pin_code_biometric_authentication)
        builder.title = topUpActivity.resources.getString(R.string.title_confirm_biometric_authentication)
        builder.subtitle = topUpActivity.resources.getString(R.string.description_confirm_biometric_authentication)
        val presenter = BiometricPromptPresenter(
            context = topUpActivity,
            titleStr = builder.title,
            subTitleStr = builder.subtitle
        )
        // Both branches report through this lambda, so onFailure also covers devices without
        // usable biometrics.
        val onResult: (Boolean) -> Unit = { isSuccess ->
            if (isSuccess) onSuccess() else onFailure()
        }

        // Without usable biometrics the result is reported as failed right away
        if (presenter.biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            presenter.onAuthenticationResult = onResult
            presenter.biometricPrompt.authenticate(presenter.promptInfo)
        } else {
            onResult(false)
        }
    }
}
