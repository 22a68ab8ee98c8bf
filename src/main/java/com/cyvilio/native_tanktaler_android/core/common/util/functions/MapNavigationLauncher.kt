/*
 * Opens a map app at given coordinates: the coordinates plus an optional label become a geo URI,
 * and the view intent is started only if some installed activity resolves it, otherwise a short
 * no-app toast is shown.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.net.toUri
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.utils.RydLog
import java.net.URLEncoder

object MapNavigationLauncher {

  fun openMap(
      context: Context,
      latitude: Double?,
      longitude: Double?,
      name: String?,
      address: String?
  ) {
    // A missing coordinate only logs; nothing is shown to the user.
    if (latitude == null || longitude == null) {
      RydLog.logInfo(this, "No target location! Will *NOT* open navigation to target.")
      return
    }

    val geoUri = buildGeoUri(latitude, longitude, name, address)
    val mapIntent = Intent(Intent.ACTION_VIEW, geoUri)

    // Prüfen, ob es ein App zum Öffnen gibt
    val packageManager: PackageManager = context.packageManager
    val activities = packageManager.queryIntentActivities(mapIntent, 0)
    if (activities.isEmpty()) {
      val string = context.getString(R.string.app_no_app_installed)
      Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
      return
    }

    context.startActivity(mapIntent)
  }

  fun buildGeoUri(
      latitude: Double,
      longitude: Double,
      name: String?,
      address: String?
  ): Uri {
    // Blank or null parts are dropped before joining, e.g. 52.5, 13.4, "Station", null gives
    // "52.5,13.4(Station)"; with both missing the label is "()".
    val encodedQuery = "$latitude,$longitude(${arrayOf(name, address).filter { !it.isNullOrBlank() }.joinToString(", ")})"
    // Only the query is URL-encoded, so that example becomes q=52.5%2C13.4%28Station%29 while the
    // part before the question mark stays readable.
    return "geo:$latitude,$longitude?q=${URLEncoder.encode(encodedQuery, Charsets.UTF_8.name())}".toUri()
  }
}
