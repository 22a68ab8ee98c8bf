package com.cyvilio.location.provider

import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.internal.location.zzda

class FineLocationProvider {
  /**
   * Reading this before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var locationProvider: zzbi
  var apiClient: zzda? = null
}
