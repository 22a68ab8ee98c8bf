/*
 * Sets a navigation argument's default value to an empty string when used as a navArgument builder
 * block.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.navigation.NavArgumentBuilder

object AddVehicleGraph5 : kotlin.Function1< NavArgumentBuilder, Unit>{
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = ""
    }
}
