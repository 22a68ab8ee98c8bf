/*
 * An activity that takes the next step towards location access, chosen from the level
 * LocationAccess last published. When a permission is blocked, it opens the app's system settings
 * page. When a permission is merely missing, it asks at runtime for fine location or background
 * location. Both paths end in LocationAccess.recheckPermissions and then finish(). Before each
 * request it stamps lastRequestTime, which advanceState uses to spot an immediate denial.
 */
package com.cyvilio.location.access

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.cyvilio.location.access.model.LocationAccessLevel

class IncrementalPermissionActivity : AppCompatActivity()
{
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)

		// Only the return from the settings screen (code 42) triggers a recheck. Any other code
		// just finishes.
		if (requestCode == 42)
			LocationAccess.recheckPermissions(this)

		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// The window ignores touches, so touch events pass through to whatever is behind it.
		window.addFlags (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

		// Reads the LiveData value, which shows a postValue only after the main thread has applied
		// it. Unknown and Background fall through to the final finish().
		val lastState = LocationAccess.accessLevel.value

		if (lastState == LocationAccessLevel.BlockedForeground)
		{
			@SuppressLint("InlinedApi")
			val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
			val uri = Uri.fromParts("package", packageName, null)
			intent.data = uri
			// The user can only change a blocked permission in settings. Code 42 routes the return
			// to the recheck in onActivityResult.
			startActivityForResult(intent, 42)
		}
		else if (lastState is LocationAccessLevel.NoForeground)
		{
			// If a NotGranted answer arrives less than 1000 ms after this stamp, advanceState
			// turns it into Blocked.
			LocationAccess.lastRequestTime = System.currentTimeMillis()
			ActivityCompat.requestPermissions(this, arrayOf(ACCESS_FINE_LOCATION), 1337)
		}
		else if (lastState == LocationAccessLevel.BlockedBackground)
		{
			@SuppressLint("InlinedApi")
			val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
			val uri = Uri.fromParts("package", packageName, null)
			intent.data = uri
			startActivityForResult(intent, 42)
		}
		else if (lastState is LocationAccessLevel.NoBackground)
		{
			// ACCESS_BACKGROUND_LOCATION exists only from API 29. Below that, background state
			// mirrors foreground.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			{
				LocationAccess.lastRequestTime = System.currentTimeMillis()
				ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 1337)
			}
			else
			{
				// there's no background access anyway
				finish()
			}
		}
		else
		{
			finish()
		}

	}

	/**
	 * Ignores the request code and grantResults. The states are queried again from the system
	 * instead.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
	{
		LocationAccess.recheckPermissions(this)
		finish()
	}

	@Suppress("ConstantConditionIf")
	companion object
	{
		// Read by LocationAccess.refreshAccess when it launches this activity.
		const val RESULT_NONE = 0
	}
}
