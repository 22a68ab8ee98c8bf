/*
 * Plain RecyclerView holder that wraps a row view and adds no binding logic.
 */
package com.cyvilio.native_tanktaler_android.view.pay.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PumpSelectionViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView)
