/*
 * Outcome of a user change: not started, succeeded or failed.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model

sealed class UserChangedState {
  object Init : UserChangedState()
  object Success : UserChangedState()
  object Error : UserChangedState()
}
