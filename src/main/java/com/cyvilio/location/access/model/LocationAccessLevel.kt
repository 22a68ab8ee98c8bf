/*
 * The levels LocationAccess publishes, from foreground missing or blocked, through background
 * missing or blocked, to full Background. Unknown appears only as the initial value.
 */
package com.cyvilio.location.access.model

sealed class LocationAccessLevel
{
	object Unknown : LocationAccessLevel()
	data class NoForeground(val showRationale: Boolean?): LocationAccessLevel()
	object BlockedForeground : LocationAccessLevel()

	data class NoBackground(val showRationale: Boolean?): LocationAccessLevel()
	object BlockedBackground : LocationAccessLevel()
	object Background : LocationAccessLevel()
}
