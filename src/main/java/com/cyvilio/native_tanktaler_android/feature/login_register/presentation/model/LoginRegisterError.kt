/*
 * Error details for login-register flows, with a JSON round trip through Gson. Enums are written
 * by name, for example errorType "LOGIN".
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError

data class LoginRegisterError(
  val errorType: ErrorType,
  val loginError: LoginError = LoginError.UNKNOWN,
  val isMailError: Boolean = false,
  val message: String = "",
) {
  companion object {
    /**
     * Gson fills fields by reflection, so keys missing from the JSON do not get the Kotlin default
     * values.
     */
    fun fromString(loginRegisterError: String): LoginRegisterError =
      Gson().fromJson(loginRegisterError, LoginRegisterError::class.java)

    fun toString(loginRegisterError: LoginRegisterError): String = Gson().toJson(loginRegisterError)
  }
}
