/*
 * A singleton that keeps the last-known state of the fine and background location permissions and
 * posts a derived LocationAccessLevel through LiveData. refreshAccess must be called before
 * recheckPermissions, because it initialises the lateinit state fields. Later refreshAccess calls
 * merge new results through resolveState, so Blocked persists, and launch
 * IncrementalPermissionActivity while foreground access is missing. That activity calls
 * recheckPermissions, whose advanceState decides when a denial has become Blocked. lastRequestTime
 * is shared with the activity.
 */
package com.cyvilio.location.access

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cyvilio.location.access.model.LocationAccessLevel
import com.cyvilio.location.access.model.SystemPermissionState

@Suppress("StaticFieldLeak", "unused")
@SuppressLint("StaticFieldLeak")
object LocationAccess
{
	// Holds Unknown until the first publish.
	private val levelLiveData = MutableLiveData<LocationAccessLevel>(LocationAccessLevel.Unknown)
	// Same instance as levelLiveData, so observers see every value posted by publishAccessLevel.
	val accessLevel: MutableLiveData<LocationAccessLevel> = levelLiveData

	// Reading these before the first refreshAccess throws UninitializedPropertyAccessException.
	private lateinit var lastForegroundState: SystemPermissionState
	private lateinit var lastBackgroundState: SystemPermissionState

	// Set when the object loads, so a NotGranted seen by advanceState within 1000 ms of loading
	// also counts as a recent denial.
	var lastRequestTime: Long = System.currentTimeMillis()

	// The rationale flag can only be queried from an Activity. Other contexts yield
	// NotGranted(null), which matches neither true nor false in the checks below.
	private fun queryPermissionState(context: Context, permission: String): SystemPermissionState
	{
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
			return SystemPermissionState.Granted
		else if (context is Activity)
		{
			val rationale = ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
			return SystemPermissionState.NotGranted(rationale)
		}

		return SystemPermissionState.NotGranted(null)
	}

	fun refreshAccess(context: Context)
	{
		// The first call has no previous state to compare with, so raw results are stored and
		// Blocked cannot arise here.
		if (!this::lastForegroundState.isInitialized)
		{
			lastForegroundState = queryPermissionState(context, ACCESS_FINE_LOCATION)
			lastBackgroundState = when
			{
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> queryPermissionState(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
				else -> lastForegroundState
			}
		}
		else
		{
			val nextForegroundState = queryPermissionState(context, ACCESS_FINE_LOCATION)
			val nextBackgroundState = when
			{
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> queryPermissionState(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
				else -> nextForegroundState
			}

			lastForegroundState = resolveState(lastForegroundState, nextForegroundState)
			lastBackgroundState = resolveState(lastBackgroundState, nextBackgroundState)
		}
		publishAccessLevel()

		// Computed directly from the fields, because the value posted above may not have landed in
		// the LiveData yet.
		val result = currentAccessLevel()

		// currentAccessLevel never returns Unknown, so only the two foreground cases start the
		// activity. Missing background access does not.
		if (result == LocationAccessLevel.Unknown ||
			result is LocationAccessLevel.NoForeground ||
			result == LocationAccessLevel.BlockedForeground)
		{
			val resultCode = IncrementalPermissionActivity.RESULT_NONE
			context.startActivity(Intent(context, IncrementalPermissionActivity::class.java))
		}
	}

	// Interprets a query made right after a request or settings visit. Blocked persists while the
	// result stays NotGranted, and Granted simply takes the new state.
	private fun advanceState(last: SystemPermissionState, next: SystemPermissionState): SystemPermissionState
	{
		return when (last)
		{
			SystemPermissionState.Blocked ->
			{
				if (next is SystemPermissionState.NotGranted)
					return last
				else
					return next
			}
			is SystemPermissionState.NotGranted ->
			{
				val rightNow = System.currentTimeMillis()

				// Example: request at t, NotGranted at t+300 ms gives Blocked; at t+1500 ms it
				// gives next.
				val wasDeniedJustRecently = next is SystemPermissionState.NotGranted && (rightNow - lastRequestTime) < 1000

				// A rationale flag that drops from true to false after another denial also counts
				// as Blocked. A null flag on either side never matches.
				val wasRightAfterTheLastDenial = last.showRationale == true &&
						next is SystemPermissionState.NotGranted &&
						next.showRationale == false

				if (wasDeniedJustRecently || wasRightAfterTheLastDenial)
					return SystemPermissionState.Blocked
				else
					return next
			}
			SystemPermissionState.Granted -> next
		}
	}

	// a blocked state is only left once the permission is granted or a rationale may be shown again
	private fun resolveState(last: SystemPermissionState, next: SystemPermissionState): SystemPermissionState
	{
		if (last == SystemPermissionState.Blocked)
		{
			if (next is SystemPermissionState.Granted)
				return next
			else if (next is SystemPermissionState.NotGranted && next.showRationale == true)
				return next

			return last
		}

		return next
	}

	// Uses advanceState, unlike refreshAccess, because it runs right after a request has been
	// answered.
	internal fun recheckPermissions(context: Context)
	{
		lastForegroundState = advanceState(lastForegroundState, queryPermissionState(context, ACCESS_FINE_LOCATION))
		lastBackgroundState = when
		{
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> advanceState(lastBackgroundState, queryPermissionState(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
			else                                           -> lastForegroundState
		}
		publishAccessLevel()
	}

	private fun publishAccessLevel()
	{
		// postValue may be called from any thread. Several quick posts may reach observers only as
		// the last one.
		levelLiveData.postValue(currentAccessLevel())
	}

	private fun currentAccessLevel(): LocationAccessLevel
	{
		return (
			when (lastForegroundState)
			{
				SystemPermissionState.Blocked            -> LocationAccessLevel.BlockedForeground
				is SystemPermissionState.NotGranted      -> LocationAccessLevel.NoForeground((lastForegroundState as SystemPermissionState.NotGranted).showRationale)
				// Background state is considered only once foreground access is granted.
				SystemPermissionState.Granted ->
					when (lastBackgroundState)
					{
						SystemPermissionState.Blocked       -> LocationAccessLevel.BlockedBackground
						is SystemPermissionState.NotGranted -> LocationAccessLevel.NoBackground((lastBackgroundState as SystemPermissionState.NotGranted).showRationale)
						SystemPermissionState.Granted -> LocationAccessLevel.Background
					}
			}
		)
	}
}
