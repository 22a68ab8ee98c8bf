/*
 * Sealed set of login-register destinations, each reached through a route string.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import java.net.URLEncoder

sealed class LoginRegisterFeature {

  data object Home : LoginRegisterFeature() {

    /**
     * Only prefilledMail is URL-encoded and the password is always empty, so tabToShow "login"
     * with mail "a b@c" gives
     * "login_register?tabToShow=login&prefilledMail=a+b%40c&prefilledPassword=".
     */
    fun buildRoute(
      tabToShow: String,
      prefilledMail: String = ""
    ) = "login_register?tabToShow=$tabToShow&prefilledMail=${URLEncoder.encode(prefilledMail)}&prefilledPassword="
  }

  data object Finished : LoginRegisterFeature()
}
