/*
 * Shows the screen after a successful sign-up. It logs the result with the shared email masked,
 * and its button leads to the login screen.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.register

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import com.cyvilio.ryd.utils.RydLog

class RegisterSuccessFragment : Fragment(R.layout.fragment_register_success) {

  /**
   * Same activity-scoped model as the register screen, so it reads the email stored there.
   */
  private val loginViewModel: LoginViewModel by lazy {
    val activity = requireActivity()
    ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(LoginViewModel::class.java)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    loginViewModel.email.observe(viewLifecycleOwner, Observer {
      // A present email is masked in the log
      val obfuscatedUsername = if (it.isNullOrEmpty()) it else "??"
      // A null or empty value is logged as it is, and any other value appears only as the mask.
      RydLog.logInfo(this, "Register success for email: $obfuscatedUsername")
    })

    view.findViewById<MaterialButton>(R.id.registerSuccessButton).setOnClickListener {
      findNavController().navigate(R.id.actionRegisterSuccessToLogin)
    }
  }
}
