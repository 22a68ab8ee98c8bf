/*
 * States of the EasyPark settings screen; the in-progress flags let the UI show a running request
 * while keeping its current content.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

sealed class EasyParkSettingsUIState {
    object NotAvailable : EasyParkSettingsUIState()
    data class NotOptedIn(
        val termsUrl: String?,
        val isOptingInProgress: Boolean,
    ) : EasyParkSettingsUIState()

    data class Settings(
        val autoStop: Boolean?,
        val isChangeSettingInProgress: Boolean,
    ) : EasyParkSettingsUIState()
}
