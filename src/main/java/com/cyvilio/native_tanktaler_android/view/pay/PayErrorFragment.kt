/*
 * Shows the pay flow's error screen. It picks the message texts from the shared PayViewModel's
 * current state once, when the view is created, instead of observing later changes. The exit
 * button logs the exit, passes PayUIState.Exit to the view model's uiState and sets its session to
 * null.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import com.cyvilio.ryd.utils.RydLog
import kotlinx.android.synthetic.main.fragment_pay_error.*

class PayErrorFragment : Fragment(R.layout.fragment_pay_error) {

    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(PayViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // LoadingPumpsFailed uses the unavailable message, while FuellingFailure and PaymentFailed
        // share the fuelling error message. All three show the pay-in-store hint. Any other or
        // null state leaves the layout's default texts, and only FuellingFailure makes the pump
        // title visible.
        when(val state = viewModel.uiStateData.value) {
            is PayUIState.LoadingPumpsFailed -> {
                payErrorText.setText(R.string.PAY_unavailable_error_message)
                payErrorSubText.setText(R.string.PAY_pay_in_store)
            }
            is PayUIState.FuellingFailure -> {
                payErrorPumpTitle.visibility = View.VISIBLE
                payErrorPumpTitle.text = state.selectedPumpTitle
                payErrorText.setText(R.string.PAY_fuelling_error_message)
                payErrorSubText.setText(R.string.PAY_pay_in_store)
            }
            is PayUIState.PaymentFailed -> {
                payErrorText.setText(R.string.PAY_fuelling_error_message)
                payErrorSubText.setText(R.string.PAY_pay_in_store)
            }
        }
        // The click logs first, then passes Exit to uiState, then clears the view model's session.
        payErrorButton.setOnClickListener {
            RydLog.log("Pay", "User exited the payment flow after an error.")
            viewModel.uiState.k(PayUIState.Exit)
            viewModel.session = null
        }
    }

}
