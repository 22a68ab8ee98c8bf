/*
 * Registration outcome: Success, ErrorMail, or a general Error, each a singleton.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.model

sealed class RegisterState{
    object Success: RegisterState()
    object ErrorMail: RegisterState()
    object Error: RegisterState()

}
