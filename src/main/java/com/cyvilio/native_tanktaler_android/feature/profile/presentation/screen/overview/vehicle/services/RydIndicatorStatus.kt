package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

/**
 * Status of a Ryd feature, shown as the colour of the indicator dot.
 */
sealed class RydIndicatorStatus
