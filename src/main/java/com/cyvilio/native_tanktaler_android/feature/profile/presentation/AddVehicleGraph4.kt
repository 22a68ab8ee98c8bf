/*
 * Sets a navigation argument's default value to the string "0" when used as a navArgument builder
 * block.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.navigation.NavArgumentBuilder

object AddVehicleGraph4 : kotlin.Function1 <NavArgumentBuilder,Unit> {
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = "0"
    }
}
