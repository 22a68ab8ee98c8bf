/*
 * Fills the payment confirmation screen from the shared PayViewModel's ReadyToPay state, and on
 * tap routes either to a PIN step or straight to committing the transaction. Each time a
 * ReadyToPay value arrives, the observer recomputes the total, the unit price and the unit text.
 * It ignores every other state. The click handler reads the view model's payment provider method
 * only at tap time, so it uses whatever method is set then.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.Price
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import kotlinx.android.synthetic.main.fragment_pay_confirm_payment.*

class PayConfirmPaymentFragment : Fragment(R.layout.fragment_pay_confirm_payment) {

    // Scoped to the activity's ViewModelStore, so this fragment gets the same PayViewModel
    // instance as the other pay fragments of that activity. It is lazy so requireActivity runs
    // only on first use, after the fragment is attached.
    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(PayViewModel::class.java)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Bound to viewLifecycleOwner, so updates stop once this fragment's view is destroyed and
        // resume with a new view.
        viewModel.uiStateData.observe(viewLifecycleOwner, Observer {
            (it as? PayUIState.ReadyToPay)?.let {
                // Null whenever the item has no currency. The total is converted with toLong
                // before wrapping, and the total alone is formatted with two decimal places.
                val transactionPrice: Price? =
                    it.payableItem.currency?.let { priceCurrency ->
                        Price(it.payableItem.totalPrice?.toLong(), priceCurrency)
                    }
                val formattedPrice = transactionPrice?.formatToString(decimalPlaces = 2)
                val details = it.payableItem.details
                // Formatted with formatToString's default arguments, unlike the total's explicit
                // two decimal places.
                val unitPrice =
                    it.payableItem.currency?.let { priceCurrency ->
                        Price(
                            details?.unitPrice?.toLong(),
                            currency = priceCurrency
                        ).formatToString()
                    }
                val amountOfUnits = "${details?.quantity?.let { quantity -> PlatformVersion.I(quantity) }} ${details?.unit}"
                payConfirmationPumpTitle.text = it.selectedPumpTitle
                payConfirmationNumberOfUnit.text = amountOfUnits
                payConfirmationUnitPrice.text = unitPrice
                payConfirmationUnitType.text = details?.name
                payConfirmationTotal.text = formattedPrice
                payConfirmationPaymentInfo.text = it.paymentMethodInfo
                // The button label embeds the same formatted total shown in payConfirmationTotal.
                payConfirm.text = getString(
                    R.string.PAY_confirmation_payment_button,
                    formattedPrice
                )
            }
        })

        payConfirm.setOnClickListener {
            // PayPal payments pass PaymentPinConfirmation to the view model first; any other
            // method type commits immediately.
            if (viewModel.paymentProviderMethod.method.methodType == AccountFeaturePSPProviderMethodType.PAYPAL) {
                viewModel.uiState.k(PayUIState.PaymentPinConfirmation)
            } else {
                viewModel.commitTransaction()
            }
        }

    }

}
