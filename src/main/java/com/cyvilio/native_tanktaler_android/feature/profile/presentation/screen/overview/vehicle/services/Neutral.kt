/*
 * Marks a feature as neutral, which RydIndicator draws as a border-coloured dot.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

internal object Neutral : RydIndicatorStatus()
