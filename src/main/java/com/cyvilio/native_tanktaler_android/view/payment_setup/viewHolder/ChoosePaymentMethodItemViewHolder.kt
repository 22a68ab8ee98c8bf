/*
 * Declares a RecyclerView view holder for an item view, with no behaviour of its own.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChoosePaymentMethodItemViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
