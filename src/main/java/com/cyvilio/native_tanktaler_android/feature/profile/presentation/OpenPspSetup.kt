/*
 * Opens PSPSetupActivity by passing an explicit intent to the fragment's pictureLauncher instead
 * of calling startActivity.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import android.content.Intent

import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity

class OpenPspSetup(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.pictureLauncher.launch(Intent(fragment.activity, PSPSetupActivity::class.java))
    }
}
