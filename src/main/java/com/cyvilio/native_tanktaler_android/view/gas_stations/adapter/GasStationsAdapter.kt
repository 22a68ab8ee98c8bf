/*
 * Turns gas stations into a flat row list for a RecyclerView. updateGasStations sorts the stations
 * by distance and inserts section titles and an optional notice row, and each view holder renders
 * one row type. Tapping the notice sets the shared acknowledged flag and removes the notice and
 * its title in place.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.util.functions.isUnderPlaceholder
import com.cyvilio.ryd.utils.RydLog

class GasStationsAdapter(
  private val isLiteCar: Boolean,
  private val onGasStationClick: (Poi.GasStation) -> Unit,
  private val isTorriLorAvailable: Boolean

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val rows = mutableListOf<GasStationListRow>()

  override fun getItemCount(): Int =
    rows.size

  /**
   * The enum ordinal is the view type, and onCreateViewHolder maps it back with
   * values()[viewType], so both depend on the same enum order.
   */
  override fun getItemViewType(position: Int): Int =
    rows[position].rowType.ordinal

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as BaseGasStationRowViewHolder).bind(rows[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (GasStationListRowType.values()[viewType]) {
      GasStationListRowType.NO_GAS_STATIONS_HERE_ROW -> NoFuelUpNowViewHolder(parent) {
        acknowledged = true
        // The handler expects the title and the notice at positions 0 and 1; with fewer rows it
        // logs and returns without removing anything.
        if (rows.size < 2) {
          RydLog.logError("Something went SERIOUSLY wrong with the threading here!")
          return@NoFuelUpNowViewHolder
        }

        // Remove row saying that no gas stations are near and the corresponding title
        rows.removeAt(0)
        rows.removeAt(0)
        notifyItemRangeRemoved(0, 2)

        // Replace the section title that is now first after removal
        if (rows.size > 0 && rows[0] is GasStationListRow.SectionTitleRow) {
          // After the removal, the first heading is the other-stations title, so it is swapped for
          // the plain nearby title.
          rows[0] = GasStationListRow.SectionTitleRow(R.string.GASSTATIONS_title_gas_stations_nearby)
          notifyItemChanged(0)
        }
      }
      GasStationListRowType.GAS_STATION_ROW ->
        GasStationRowViewHolder(parent, isLiteCar, onGasStationClick)
      GasStationListRowType.SECTION_TITLE_ROW -> TitleViewHolder(parent)
    }
  }

  fun updateGasStations(gasStations: List<Poi.GasStation>) {
    rows.clear()

    // A station with no location or distance sorts as 1000000.0, so it comes after any station
    // with a smaller known distance.
    gasStations.sortedWith(compareBy { it.location?.distance ?: 1000000.0 }).forEach { gasStation ->

      val isFirstGasStationUnderplaceholder = (rows.size == 0 && !gasStation.isUnderPlaceholder() && !acknowledged)
      // A cluster starts at the first row, right after the notice, or where an isUnderPlaceholder
      // station is followed by one that is not. For example, true then false gives the nearby
      // title, a station, the other title, then a station.
      val newClusterStarts = (rows.size == 0 || rows.last() is GasStationListRow.NoGasStationsHereRow || ((rows.last() as? GasStationListRow.GasStationRow)?.gasStation?.isUnderPlaceholder() == true && !gasStation.isUnderPlaceholder()))

      if (isFirstGasStationUnderplaceholder) {
        // In this case, there is no gas station near to any car, add first row with title
        rows.add(GasStationListRow.SectionTitleRow(R.string.GASSTATIONS_title_fuel_up_here_now))
        rows.add(GasStationListRow.NoGasStationsHereRow)
      }

      if (newClusterStarts) {
        // Some gas stations are near some car locations, at least a title of the first cluster
        val titleResId = if (rows.size == 0) {
          R.string.GASSTATIONS_title_gas_stations_nearby
        } else {
          R.string.GASSTATIONS_title_other_gas_stations_nearby
        }
        rows.add(GasStationListRow.SectionTitleRow(titleResId))
      }

      rows.add(GasStationListRow.GasStationRow(gasStation, isTorriLorAvailable))
    }

    notifyDataSetChanged()
  }

  companion object {

    /**
     * Because it lives in the companion object, it is shared by every adapter instance; once it is
     * set, updateGasStations stops adding the notice.
     */
    var acknowledged = false
  }
}
