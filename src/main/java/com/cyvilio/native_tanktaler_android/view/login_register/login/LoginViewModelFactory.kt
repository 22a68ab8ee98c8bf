/*
 * Creates a LoginViewModel for a ViewModelProvider, whatever class is requested.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        LoginViewModel() as T

}
