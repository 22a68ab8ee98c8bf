package com.cyvilio.native_tanktaler_android.view.rating

import android.os.Bundle
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity

/**
 * Back navigation is disabled: this screen can only be left by interacting with it.
 */
class UserRatingActivity : TankTalerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_rating)
    }

    /**
     * Every exit path is a fragment button that calls finish() on this activity.
     */
    override fun onBackPressed() = Unit
}
