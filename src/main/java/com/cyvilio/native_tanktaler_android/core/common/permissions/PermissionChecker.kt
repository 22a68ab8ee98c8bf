/*
 * Outcome per permission, where Denied keeps whether a rationale should be shown.
 */
package com.cyvilio.native_tanktaler_android.core.common.permissions

class PermissionChecker {

    sealed interface State {
        data class Denied(val shouldShowRequestPermissionRationale: Boolean) : State
        data object Granted : State
    }
}
