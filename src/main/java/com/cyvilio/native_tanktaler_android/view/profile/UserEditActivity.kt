/*
 * Hosts UserEditFragment as a full-screen activity with the keyboard hidden at first; both the nav
 * bar's left button and the fragment's navigateBack close the activity.
 */
package com.cyvilio.native_tanktaler_android.view.profile

import android.os.Bundle
import android.view.WindowManager
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.ui_library.views.navbar.RydNavBar

class UserEditActivity : TankTalerActivity(), UserEditFragment.NavigationDelegate {
    override fun navigateBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        setContentView(R.layout.activity_edit_user_data)

        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer,
                    UserEditFragment().apply {
                        arguments = UserEditFragment.createArguments(false)
                    },
                    "UserEditFragment").commit()
        }

        findViewById<RydNavBar>(R.id.activity_edit_user_data_nav_bar).setLeftButtonOnClickListener {
            finish()
        }


    }
}
