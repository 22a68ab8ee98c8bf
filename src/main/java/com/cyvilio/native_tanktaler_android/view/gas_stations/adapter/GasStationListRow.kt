/*
 * Models the rows the list can show: a section title from a string resource, one shared
 * placeholder for no stations, or a station with a flag. Each row fixes its row type, and so its
 * layout.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import androidx.annotation.StringRes

import com.cyvilio.native_tanktaler_android.core.model.poi.Poi

sealed class GasStationListRow(val rowType: GasStationListRowType) {

    data class SectionTitleRow(@StringRes val titleResourceId: Int) : GasStationListRow(GasStationListRowType.SECTION_TITLE_ROW)
    object NoGasStationsHereRow : GasStationListRow(GasStationListRowType.NO_GAS_STATIONS_HERE_ROW)
    data class GasStationRow(
            val gasStation: Poi.GasStation,
            val isTorriLorAvailable: Boolean
    ) : GasStationListRow(GasStationListRowType.GAS_STATION_ROW)
}
