/*
 * Callback pair signalling whether a preferences update succeeded or failed.
 */
package com.cyvilio.native_tanktaler_android.core.user.base.updatePreferences

interface UpdatePreferencesListener {

  fun onPreferencesUpdated()

  fun onPreferencesUpdateFailed()
}
