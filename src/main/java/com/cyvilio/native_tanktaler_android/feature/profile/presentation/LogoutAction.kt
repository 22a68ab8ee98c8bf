/*
 * Logs out from the profile screen. It suppresses the activity's login dialog, calls Core's
 * logout, finishes the task's activities and then opens LoginRegisterActivity.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import android.content.Intent

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity

class LogoutAction(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        val activity = fragment.activity as? TankTalerActivity
        // Nothing happens at all when the fragment is not attached to a TankTalerActivity.
        if (activity != null) {
            activity.suppressLoginDialog = true

            Core.instance.logout()

            // finishAffinity closes this activity and the ones below it in the task, so Back from
            // the login screen cannot return here.
            activity.finishAffinity()

            fragment.startActivity(Intent(fragment.requireContext(), LoginRegisterActivity::class.java))
        }
    }
}
