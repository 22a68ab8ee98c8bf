/*
 * Maps each kind of gas station list row to the layout resource that BaseGasStationRowViewHolder
 * inflates for it; there are three kinds, each with its own layout.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import androidx.annotation.LayoutRes

import com.cyvilio.native_tanktaler_android.R

enum class GasStationListRowType(
        @LayoutRes val layoutResourceId: Int
) {

    SECTION_TITLE_ROW(
            layoutResourceId = R.layout.row_gas_stations_sector_title
    ),
    NO_GAS_STATIONS_HERE_ROW(
            layoutResourceId = R.layout.row_gas_stations_no_gas_station_here
    ),
    GAS_STATION_ROW(
            layoutResourceId = R.layout.row_gas_stations_gas_station
    )
}
