/*
 * The state of a single permission, where NotGranted carries the system rationale flag and Blocked
 * is inferred only by LocationAccess.
 */
package com.cyvilio.location.access.model

sealed class SystemPermissionState
{
	object Blocked: SystemPermissionState()
	data class NotGranted(val showRationale: Boolean?) : SystemPermissionState()
	object Granted: SystemPermissionState()
}
