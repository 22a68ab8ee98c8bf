/*
 * Gives each gas station list row holder a layout inflated from its row type's layout resource,
 * plus a view lookup that throws on missing ids; subclasses fill the row in bind.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseGasStationRowViewHolder(parent: ViewGroup, listRowType: GasStationListRowType)
    : RecyclerView.ViewHolder(
        LayoutInflater
                .from(parent.context)
                .inflate(listRowType.layoutResourceId, parent, false)
    ) {

    fun <T : View> requireView(@IdRes id: Int): T = (itemView.findViewById<T>(id)
            ?: throw NullPointerException("View with id $id not found in layout."))

    abstract fun bind(row: GasStationListRow)
}
