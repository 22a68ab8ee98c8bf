/*
 * Shows the notice row in the gas station list; tapping its title view runs the adapter's
 * callback, which removes the notice and its heading.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import android.view.View
import android.view.ViewGroup

import com.cyvilio.native_tanktaler_android.R

class NoFuelUpNowViewHolder(
  parent: ViewGroup,
  private val onAcknowledgeClick: () -> Unit
) : BaseGasStationRowViewHolder(parent, GasStationListRowType.NO_GAS_STATIONS_HERE_ROW) {

  override fun bind(row: GasStationListRow) {
    itemView.findViewById<View>(R.id.title).setOnClickListener {
      onAcknowledgeClick()
    }
  }
}
