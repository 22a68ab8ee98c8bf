/*
 * Configures a navigation argument so that it defaults to the string "0" when the route does not
 * supply it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.navigation.NavArgumentBuilder

internal object VehicleArgumentBuilder : (NavArgumentBuilder) -> Unit {

    override fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = "0"
    }
}
