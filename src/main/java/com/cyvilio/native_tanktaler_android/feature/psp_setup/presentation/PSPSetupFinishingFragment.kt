/*
 * Shows a progress screen while a payment-method setup is completed, driven by the activity-scoped
 * PSPSetupViewModel. On each Finishing state it first has the view model move on to the result for
 * the method types that finish here, then shows the spinner icon for the method type. MBWAY goes
 * to the result as cancelled and GOOGLE_PAY as successful, both using the success URL. Other
 * states are ignored.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentProgressBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType.*
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupFinishingFragment : Fragment(R.layout.txn_psp_setup_fragment_progress) {

    private val viewBinding: TxnPspSetupFragmentProgressBinding by viewBinding(TxnPspSetupFragmentProgressBinding::bind)
    private val viewModel: PSPSetupViewModel by activityViewModel()


    /*------------------------------------------------------------------------------------------------*/
    /*---- ## Lifecycle -------------------------------------------------------------------------- */
    /*------------------------------------------------------------------------------------------------*/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // Observed with the view lifecycle. Any state other than Finishing is skipped, so the
        // title from initView stays and the icon is not touched.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            if (uiState !is PSPSetupUIState.Finishing) return@observe

            when (uiState.methodDetails.type) {
                // MBWAY is passed withCancel = true and GOOGLE_PAY withSuccess = true, both with
                // the success URL. For every other type this callback starts no navigation and
                // waits for a later state.
                MBWAY -> viewModel.navigateToResult(Uri.parse(uiState.providerUrls?.success), withCancel = true)
                GOOGLE_PAY -> viewModel.navigateToResult(Uri.parse(uiState.providerUrls?.success), withSuccess = true)
                else -> Unit
            }

            // Runs after the navigation call in the same callback, so MBWAY and GOOGLE_PAY still
            // get their icon. A type not listed leaves progressIcon as the layout set it.
            when (uiState.methodDetails.type) {
                SEPA -> {
                    viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_sepa_spinner_icon)
                    viewBinding.progressIcon.visibility = View.VISIBLE
                }
                CREDIT_CARD -> {
                    viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_credit_card_spinner_icon)
                    viewBinding.progressIcon.visibility = View.VISIBLE
                }
                PAYPAL -> {
                    viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_paypal_spinner_icon)
                    viewBinding.progressIcon.visibility = View.VISIBLE
                }
                GOOGLE_PAY -> {
                    viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_gpay_spinner_icon)
                    viewBinding.progressIcon.visibility = View.VISIBLE
                }
                MBWAY -> {
                    viewBinding.progressIcon.setImageResource(R.drawable.txn_psp_setup_ic_mbway_spinner_icon)
                    viewBinding.progressIcon.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }


    /*------------------------------------------------------------------------------------------------*/
    /*---- ## Basic Functions -------------------------------------------------------------------- */
    /*------------------------------------------------------------------------------------------------*/

    private fun initView() {
        // Set once per view and the same for every method type.
        viewBinding.progressTitle.setText(R.string.txn_psp_setup_payment_finishing_setup)
    }
}
