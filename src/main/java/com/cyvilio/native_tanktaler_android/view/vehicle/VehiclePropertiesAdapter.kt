/*
 * Shows one row per VehicleProperty with its name and calls onPropertyClick with that row's
 * property when the row is tapped.
 */
package com.cyvilio.native_tanktaler_android.view.vehicle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleProperty

class VehiclePropertiesAdapter(
    context: Context,
    private val onPropertyClick: (VehicleProperty) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * The adapter reads this list on every count and bind, and callers assign it directly.
     */
    var properties: List<VehicleProperty> = emptyList()

    /**
     * Every row uses the same layout and viewType is ignored. The cast to ViewGroup matches what
     * VehiclePropertyViewHolder requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(
            R.layout.ryd_data_selection_item,
            parent,
            false
        ) as ViewGroup

        return VehiclePropertyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VehiclePropertyViewHolder).apply {
            val property = properties[position]
            val text = properties[position].name
            // The divider shows under every row but the last. With three properties, rows 0 and 1
            // show it and row 2 hides it while keeping its space.
            val showDivider = position < properties.size - 1

            holder.divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
            holder.textView.text = text

            // Reset on every bind so a recycled row reports the property captured for its current
            // position.
            holder.itemView.setOnClickListener {
                onPropertyClick.invoke(property)
            }
        }
    }

    override fun getItemCount(): Int = properties.size
}
