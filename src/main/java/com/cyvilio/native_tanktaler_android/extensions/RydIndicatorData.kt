/*
 * Carries the title, message and status that one vehicle service indicator shows.
 */
package com.cyvilio.native_tanktaler_android.extensions

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.RydIndicatorStatus

data class RydIndicatorData(
    val title: String,
    val message: String,
    val state: RydIndicatorStatus,
)
