/*
 * One-off failures the settings screen reports: opting in or changing a setting did not succeed.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

sealed class EasyParkSettingsUIEvent {
    object FailedToOptIn : EasyParkSettingsUIEvent()
    object FailedToChangeSetting : EasyParkSettingsUIEvent()
}
