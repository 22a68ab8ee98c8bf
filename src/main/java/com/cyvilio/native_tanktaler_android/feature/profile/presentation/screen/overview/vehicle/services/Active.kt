/*
 * Marks a feature as active, which RydIndicator draws as a positive-coloured dot.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

internal object Active : RydIndicatorStatus()
