/*
 * UI states of incognito mode, each carrying whether to show the eCall warning, with the later
 * phases also carrying an end timestamp; the view model shown sets only NotActive, Starting and
 * Active.
 */
package com.cyvilio.native_tanktaler_android.feature.incognito.model

sealed class IncognitoUIState {
    abstract val showECallWarning: Boolean

    data class NotActive(override val showECallWarning: Boolean) : IncognitoUIState()
    data class Starting(override val showECallWarning: Boolean) : IncognitoUIState()
    data class Active(override val showECallWarning: Boolean, val endTime: Long) : IncognitoUIState()
    data class Stopping(override val showECallWarning: Boolean, val endTime: Long) : IncognitoUIState()
    data class Extending(override val showECallWarning: Boolean, val endTime: Long) : IncognitoUIState()
}
