/*
 * Kinds of login-register failure, each with the same text as its name.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model

enum class ErrorType(val type: String) {
  CHANGE_PASSWORD("CHANGE_PASSWORD"),
  SSO("SSO"),
  RESET_PASSWORD("RESET_PASSWORD"),
  LOGIN("LOGIN"),
  REGISTER("REGISTER")
}
