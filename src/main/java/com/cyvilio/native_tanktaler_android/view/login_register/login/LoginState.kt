/*
 * States that the login flow's view model publishes; UserLoggedIn carries the destination after
 * login.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.login

sealed class LoginState {

    object Initial : LoginState()

    object UserLoggedOut : LoginState()

    data class UserLoggedIn(val destination: LoginViewModel.LoginDestination) : LoginState()

    object ChangeTemporaryPassword : LoginState()

}
