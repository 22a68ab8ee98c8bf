/*
 * Shows a section heading by setting the row's string resource on the item view; it ignores other
 * row types and views that are not a TextView.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import android.view.ViewGroup
import android.widget.TextView

class TitleViewHolder(parent: ViewGroup) : BaseGasStationRowViewHolder(
  parent,
  GasStationListRowType.SECTION_TITLE_ROW
) {

  override fun bind(row: GasStationListRow) {
    (row as? GasStationListRow.SectionTitleRow)?.let {
      (itemView as? TextView)?.setText(it.titleResourceId)
    }
  }
}
