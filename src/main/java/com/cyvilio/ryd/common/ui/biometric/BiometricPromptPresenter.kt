/*
 * Wraps AndroidX BiometricPrompt for one activity, creating the prompt, its main-thread executor
 * and its callback lazily on first use. The caller sets onResult and shows biometricPrompt with
 * promptInfo. The callback then reports true on success and false on an authentication error.
 */
package com.cyvilio.ryd.common.ui.biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class BiometricPromptPresenter(activity: FragmentActivity, title: String, description: String) {

    private val executor = lazy { ContextCompat.getMainExecutor(activity) }
    val biometricManager = lazy { BiometricManager.from(activity) }
    val biometricPrompt = lazy { BiometricPrompt(activity, executor.value, bioMetricCallback.value) }
    val promptInfo = lazy {
        PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(description)
            .build()
    }
    var onResult: ((Boolean) -> Unit)? = null
    /**
     * onAuthenticationFailed is not overridden, so an attempt the prompt rejects but lets the user
     * retry reports nothing. While onResult is null, results are dropped.
     */
    private val bioMetricCallback = lazy {
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onResult?.invoke(false)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onResult?.invoke(true)
            }
        }
    }

    class Builder {
        lateinit var title: String
    }
}
