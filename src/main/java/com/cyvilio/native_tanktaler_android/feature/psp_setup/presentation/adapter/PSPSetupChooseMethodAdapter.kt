/*
 * Shows the list of payment methods the user can pick during PSP setup. onCreateViewHolder
 * inflates one row binding per holder. onBindViewHolder fills that row from methods at its
 * position: the description appears only when it is not blank, and the name and icon are chosen by
 * the method type's ordinal. A tap on the row passes the item's details to onMethodClick.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupPaymentMethodItemBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.viewHolder.PSPSetupChooseMethodItemViewHolder

class PSPSetupChooseMethodAdapter(
	private val onMethodClick: (details: PSPMethodDetails) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Read on every count and bind, but assigning a new list does not redraw the rows, as nothing
	 * here notifies the adapter.
	 */
	var methods = listOf<PSPMethodDetails>()

	override fun getItemCount(): Int {
		return methods.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = TxnPspSetupPaymentMethodItemBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		return PSPSetupChooseMethodItemViewHolder(view)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The cast holds because onCreateViewHolder returns this holder type for every view type.
		val vh = holder as PSPSetupChooseMethodItemViewHolder
		val details = methods[position]

		val binding = vh.binding

		binding.txnPspSetupMethodDescription.run {
			text = details.description
			// A blank description, such as only spaces, sets GONE so the view takes no space in
			// the row.
			if (text.isNotBlank()) {
				visibility = View.VISIBLE
			} else {
				visibility = View.GONE
			}
		}
		// Holders are reused, so the icon is reset first: for ordinal 2 or any ordinal above 6 the
		// when below sets nothing, and the icon stays hidden instead of showing a previous row's
		// image.
		binding.methodIcon.visibility = View.GONE

		// method types are matched by ordinal; ordinal 2 gets neither label nor icon
		binding.methodName.text = with(vh.itemView.context.resources) {
			when (details.type.ordinal) {
				0 -> getString(R.string.txn_psp_setup_method_type_debit)
				1 -> getString(R.string.txn_psp_setup_method_type_credit)
				3 -> getString(R.string.txn_psp_setup_method_type_postpay)
				4 -> getString(R.string.txn_psp_setup_method_type_paypal)
				5 -> getString(R.string.txn_psp_setup_method_type_gpay)
				6 -> getString(R.string.txn_psp_setup_method_type_mbway)
				else -> null
			}
		}

		when (details.type.ordinal) {
			0 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.txn_psp_setup_ic_payment_info_sepa)
				}
			}
			1 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.txn_psp_setup_ic_payment_info_creditcard)
				}
			}
			3 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.txn_psp_setup_ic_payment_info_bill)
				}
			}
			4 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.txn_psp_setup_ic_payment_info_paypal)
				}
			}
			5 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.ic_payment_info_gpay)
				}
			}
			6 -> {
				binding.methodIcon.apply {
					visibility = View.VISIBLE
					setImageResource(R.drawable.ic_payment_info_mbway)
				}
			}
		}

		// The listener captures this bind's details, so a rebound holder reports its new item.
		binding.root.setOnClickListener {
			onMethodClick(details) // trigger method choosing
		}
	}
}
