/*
 * Shows a fixed loading message and, whenever the activity-scoped view model emits
 * PreparePaymentMethod, picks a spinner icon from the method type's enum position and makes it
 * visible; any other state leaves the view untouched.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentProgressBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class PSPSetupPrepareMethodFragment : Fragment(R.layout.txn_psp_setup_fragment_progress)
{
    private val viewBinding by viewBinding(TxnPspSetupFragmentProgressBinding::bind)
    /**
     * Scoped to the host activity, so fragments of that activity share this instance and its
     * state.
     */
    private val viewModel: PSPSetupViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Set before observing, so the message shows even before any state arrives.
        viewBinding.progressMessage.setText(R.string.txn_psp_setup_payment_loading_urls_and_form)

        // Bound to the view lifecycle, so the observer ends with the view; it reruns for each new
        // state.
        this.viewModel.uiState.observe(this.viewLifecycleOwner) {
            if (it is PSPSetupUIState.PreparePaymentMethod)
            {
                val details = it.methodDetails

                // spinner icon chosen by the position of the method type
                when (details.type.ordinal)
                {
                    4 ->
                    {
                        this.viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_paypal_spinner_icon)
                        this.viewBinding.progressIcon.visibility = View.VISIBLE
                    }

                    5 ->
                    {
                        this.viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_gpay_spinner_icon)
                        this.viewBinding.progressIcon.visibility = View.VISIBLE
                    }

                    6 ->
                    {
                        this.viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_gpay_spinner_icon)
                        this.viewBinding.progressIcon.visibility = View.VISIBLE
                    }

                    1 ->
                    {
                        this.viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_credit_card_spinner_icon)
                        this.viewBinding.progressIcon.visibility = View.VISIBLE
                    }

                    0 ->
                    {
                        this.viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_sepa_spinner_icon)
                        this.viewBinding.progressIcon.visibility = View.VISIBLE
                    }

                    else -> Unit
                }
            }
        }
    }
}
