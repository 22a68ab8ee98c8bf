/*
 * Callbacks report the removal outcome per location key; one failure variant also passes a label.
 */
package com.cyvilio.native_tanktaler_android.core.user.base.removeLocationName

interface RemoveLocationNameListener {

  fun onLocationNameRemoved(locationKey: String)

  fun onRemoveFailed(locationKey: String)

  fun onRemoveFailedWithReason(locationKey: String, throwableLabel: String)
}
