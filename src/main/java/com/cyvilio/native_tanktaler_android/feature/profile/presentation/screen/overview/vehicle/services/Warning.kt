package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

/**
 * Warning indicator status
 */
object Warning : RydIndicatorStatus()
