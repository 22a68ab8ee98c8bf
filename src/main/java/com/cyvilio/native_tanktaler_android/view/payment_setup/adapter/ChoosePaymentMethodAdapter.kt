/*
 * Adapts a list of payment provider methods to RecyclerView rows. Each row shows the provider's
 * description, a localized name and up to two brand icons, all chosen by method type. A tap hands
 * that row's method to the callback given to the constructor. Rows are built from paymentMethods.
 * Assigning that list makes no notify call here, so the caller has to refresh the adapter.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.model.account.feature.PaymentProviderMethod
import com.cyvilio.native_tanktaler_android.view.payment_setup.viewHolder.ChoosePaymentMethodItemViewHolder
import com.cyvilio.ryd.utils.RydLog

class ChoosePaymentMethodAdapter(
    private val onItemClickListener: (paymentProvider: PaymentProviderMethod) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position in onBindViewHolder, so its size must match what the RecyclerView was last
     * notified of.
     */
    var paymentMethods: List<PaymentProviderMethod> = emptyList()

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_method_item, parent, false)
        // There is only one view type, so every row is a ChoosePaymentMethodItemViewHolder
        // whatever viewType holds.
        return ChoosePaymentMethodItemViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentMethod = paymentMethods[position]

        // The cast holds because onCreateViewHolder only ever creates this holder type.
        with(holder as ChoosePaymentMethodItemViewHolder) {
            itemView.findViewById<AppCompatTextView>(R.id.methodDescription).text = paymentMethod.provider.descriptionText
            // A blank description hides the line instead of leaving an empty gap in the row.
            if(itemView.findViewById<AppCompatTextView>(R.id.methodDescription).text.isNotBlank()) {
                itemView.findViewById<AppCompatTextView>(R.id.methodDescription).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.methodDescription).visibility = View.GONE
            }

            // Recycled rows keep the icon state of the method they showed before, so both icons
            // are hidden first and each branch shows only the ones it needs.
            itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.methodSecondIcon).visibility = View.GONE

            // For example, CREDIT shows two icons, DEBIT and PAYPAL show one each, and POSTPAY
            // shows none.
            when (paymentMethod.method.methodType) {
                AccountFeaturePSPProviderMethodType.DEBIT -> {
                    itemView.findViewById<AppCompatTextView>(R.id.methodName).text = itemView.context.getString(R.string.PAYMENTSETUP_METHOD_TYPE_debit)
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).setImageResource(R.drawable.ic_badge_sepa_small)
                }
                AccountFeaturePSPProviderMethodType.CREDIT -> {
                    itemView.findViewById<AppCompatTextView>(R.id.methodName).text = itemView.context.getString(R.string.PAYMENTSETUP_METHOD_TYPE_credit)
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.methodSecondIcon).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).setImageResource(R.drawable.ic_badge_mastercard_small)
                    itemView.findViewById<AppCompatImageView>(R.id.methodSecondIcon).setImageResource(R.drawable.ic_logo_visa_small)
                }
                AccountFeaturePSPProviderMethodType.POSTPAY -> {
                    itemView.findViewById<AppCompatTextView>(R.id.methodName).text = itemView.context.getString(R.string.PAYMENTSETUP_METHOD_TYPE_postpay)
                }
                AccountFeaturePSPProviderMethodType.PAYPAL -> {
                    itemView.findViewById<AppCompatTextView>(R.id.methodName).text = itemView.context.getString(R.string.PAYMENTSETUP_METHOD_TYPE_paypal)
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.methodFirstIcon).setImageResource(R.drawable.ic_badge_paypal_small)
                }
                else -> {
                    // Other types, such as UNKNOWN, only log here: methodName is not set and both
                    // icons stay hidden.
                    RydLog.logWarning(this, "Trying to show the user and unknown method type: ${paymentMethod.method.methodType}")
                }
            }

        }
        // The listener is replaced on every bind, so a tap always reports the method bound most
        // recently to this row.
        holder.itemView.setOnClickListener { onItemClickListener.invoke(paymentMethod) }

    }
}
