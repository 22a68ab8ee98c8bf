/*
 * Binds pump names into a list of clickable items and keeps one selected position. Enabled pumps
 * draw at full opacity and disabled ones are dimmed. A tap on an enabled pump records its
 * position, reports the pump to onPumpClick and rebinds all rows. Each bind then styles only the
 * row at selectedPosition as selected.
 */
package com.cyvilio.native_tanktaler_android.view.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.pay.model.Pump
import com.cyvilio.native_tanktaler_android.view.pay.viewHolder.PumpSelectionViewHolder

class PumpSelectionAdapter(private val onPumpClick: (Pump) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Pump> = emptyList()
    /**
     * Only the row at this position is styled as selected during binding; NO_POSITION means none
     * is.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: PumpSelectionViewHolder = (holder as PumpSelectionViewHolder)
        val pump = items[position]
        with(vh.itemView) {
            findViewById<AppCompatTextView>(R.id.pumpItem).text = pump.name
            isEnabled = pump.enabled
            // Disabled pumps are drawn at 40% opacity; the click handler separately ignores them.
            if (!isEnabled) {
                alpha = 0.4f
            } else {
                alpha = 1f
            }
        }

        // Applied on every bind because recycled views may still carry the selected style of
        // another pump.
        setItemSelected(holder.itemView.findViewById(R.id.pumpItem), selectedPosition == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.pump_item, parent, false)
        val vh = PumpSelectionViewHolder(v)
        vh.itemView.findViewById<AppCompatTextView>(R.id.pumpItem).setOnClickListener {
            // Read at click time rather than bind time, so the position stays correct after rows
            // are rebound or moved.
            val position = vh.adapterPosition
            val pump = items[position]
            if (pump.enabled) {
                selectedPosition = position
                val textView = vh.itemView.findViewById<AppCompatTextView>(R.id.pumpItem)
                setItemSelected(textView, !textView.isSelected)

                onPumpClick(pump)
                // Rebinding every row applies the selected style only at selectedPosition,
                // clearing it from the row picked before.
                notifyDataSetChanged()
            }
        }
        return vh
    }

    /**
     * Switches both background drawable and text color together, navy text on the selected
     * drawable and white text otherwise.
     */
    fun setItemSelected(view: View, isSelected: Boolean) {
        view.isSelected = isSelected
        val backgroundResId: Int = if (view.isSelected) R.drawable.pump_button_selected else R.drawable.pump_button_unselected
        val textColorResId = if (view.isSelected) R.color.light_navy_blue else R.color.white
        view.setBackgroundResource(backgroundResId)
        view.findViewById<AppCompatTextView>(R.id.pumpItem).setTextColor(ContextCompat.getColor(view.context, textColorResId))
    }
}
