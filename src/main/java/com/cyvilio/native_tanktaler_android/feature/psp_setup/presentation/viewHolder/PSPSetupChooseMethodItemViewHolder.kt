/*
 * Keeps a payment method row's generated binding, so the adapter reaches its views directly on
 * each bind.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.viewHolder

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupPaymentMethodItemBinding

class PSPSetupChooseMethodItemViewHolder(
	val binding: TxnPspSetupPaymentMethodItemBinding
) : RecyclerView.ViewHolder(binding.root)
