/*
 * Shows the pay flow's loading screen from a one-time read of the activity-wide PayViewModel
 * state: either the pumps container, or the payment container filled with pump, total and payment
 * info.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.Price
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState

/**
 * Loading screen for the transaction process(loading pumps + during the payment steps)
 */
class PayLoadingFragment : Fragment(R.layout.fragment_pay_loading) {

    /**
     * Scoped to the activity, so this fragment gets the same PayViewModel instance as the
     * activity's other fragments.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(PayViewModel::class.java)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUiState()
    }

    private fun setupUiState() {
        // The current value is read only once. Any other state, or a null value, leaves every
        // container at its layout default.
        when (val state = viewModel.uiStateData.value) {
            is PayUIState.LoadingPumps -> requireView().findViewById<View>(R.id.payLoadingPumpsContainer).visibility =
                View.VISIBLE
            is PayUIState.Paying -> {
                requireView().findViewById<View>(R.id.payLoadingPaymentContainer).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.payLoadingPaymentSelectedPumpValue).text =
                    state.selectedPumpTitle


                // Without a currency the whole expression is null and the total text is cleared.
                // With a currency, totalPrice may still be null when passed to Price.
                requireView().findViewById<TextView>(R.id.payLoadingPaymentTotalValue).text =
                    state.payableItem.currency?.let {
                        Price(
                            state.payableItem.totalPrice?.toLong(), it
                        )
                    }?.formatToString(decimals = 2)
                requireView().findViewById<TextView>(R.id.payLoadingPaymentPaymentInfoValue).text =
                    state.paymentMethodInfo
            }
        }
    }


}
