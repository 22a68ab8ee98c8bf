package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator

/**
 * Holds only the navigator and exposes no state or actions.
 */
class MapViewModel(
    // Navigation
    private val appNavigator: AppNavigator
) : ViewModel()
