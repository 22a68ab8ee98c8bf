package com.cyvilio.location.provider

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.SettingsClient

class FineLocationProvider {
  /**
   * Reading this before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var locationProvider: FusedLocationProviderClient
  var apiClient: SettingsClient? = null
}
