/*
 * Supplies a NavArgumentBuilder configuration as a function object, so it can be passed wherever
 * such a builder lambda is expected.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.navigation.NavArgumentBuilder

internal object ProfileNavArgumentBuilder : (NavArgumentBuilder) -> Unit {

    /**
     * Sets the argument's default value to "0".
     */
    override fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = "0"
    }
}
