/*
 * Holds the text and divider views of a data-selection row, looked up once per holder, and the !!
 * makes a missing id fail immediately.
 */
package com.cyvilio.native_tanktaler_android.view.vehicle

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R

class VehiclePropertyViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {

    val textView: TextView
    val divider: View

    init {
        textView = view.findViewById(R.id.dataSelectionListItemText)!!
        divider = view.findViewById(R.id.dataSelectionListItemDivider)!!
    }
}
