/*
 * Either no extra data, or total and available charger counts for an EV point.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.model

sealed interface PoiMetaData {

    data object NotAvailable : PoiMetaData

    data class Ev(val totalChargers: Int, val availableChargers: Int) : PoiMetaData
}
