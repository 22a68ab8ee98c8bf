/*
 * Password reset outcomes as three distinct singletons: Success, Error and Failure.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.model

sealed class ResetPasswordState {
    object Success : ResetPasswordState()
    object Error : ResetPasswordState()
    object Failure : ResetPasswordState()
}
