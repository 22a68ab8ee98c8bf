/*
 * Inflates fragment_password_forgotten_success and makes its one button call
 * ResourcesFlusher.B(this).f with the toLoginFragment id and a null Bundle.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.password_forgotten

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ResourcesFlusher
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R

class PasswordForgottenSuccessFragment : Fragment(R.layout.fragment_password_forgotten_success) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<MaterialButton>(R.id.passwordForgottenSuccessButton).setOnClickListener {
            ResourcesFlusher.B(this).f(R.id.toLoginFragment, null)
        }
    }
}
