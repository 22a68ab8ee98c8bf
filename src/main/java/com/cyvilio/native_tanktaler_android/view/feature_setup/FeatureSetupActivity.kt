/*
 * Shows the feature setup layout and ignores the back button, so leaving this screen depends on
 * other code finishing the activity.
 */
package com.cyvilio.native_tanktaler_android.view.feature_setup

import android.os.Bundle
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity

class FeatureSetupActivity : TankTalerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feature_setup)
    }

    /**
     * Leaving out the super call is what stops the default finish.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onBackPressed() {
        // Back navigation is ignored on this screen
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
