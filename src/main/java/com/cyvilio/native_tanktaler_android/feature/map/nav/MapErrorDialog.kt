/*
 * Lists the location-related error dialog kinds as enum constants.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

enum class MapErrorDialog {
    LocationPendingDialog,
    EnableLocationDialog,
    LocationPermissionDialog,
    LocationErrorUnrecovrable
}
