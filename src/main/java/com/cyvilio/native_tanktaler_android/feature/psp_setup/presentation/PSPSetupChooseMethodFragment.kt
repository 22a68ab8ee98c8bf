/*
 * Lists payment methods and routes the user's pick into an activity-scoped view model. The click
 * callback stores the chosen method on the view model. It then starts direct debit, sets the
 * SetupMBWay state or asks to prepare the method. Rows are refreshed only when the observed state
 * is ChoosePaymentMethod.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentChooseMethodBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.adapter.PSPSetupChooseMethodAdapter
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupChooseMethodFragment : Fragment(R.layout.txn_psp_setup_fragment_choose_method) {

    private val viewBinding by viewBinding(TxnPspSetupFragmentChooseMethodBinding::bind)

    private val viewModel by activityViewModel<PSPSetupViewModel>()

    /**
     * Built with the fragment, but it reads viewModel only when a row is clicked.
     */
    private val adapter = PSPSetupChooseMethodAdapter { pspMethodDetails ->
        viewModel.pspMethodDetails = pspMethodDetails
        // Method types at ordinal 5 and 6 have their own setup flows
        when (pspMethodDetails.method.ordinal) {
            // Matching on ordinal ties routing to the enum's declaration order: ordinal 3, for
            // example, falls to the else branch.
            5 -> viewModel.initiateDirectDebit(pspMethodDetails)
            6 -> viewModel.mutableUiState.value = PSPSetupUIState.SetupMBWay
            else -> viewModel.mutableUiState.value = PSPSetupUIState.PreparePaymentMethod(pspMethodDetails)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        viewBinding.paymentMethodRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because a bare adapter inside apply would mean the
            // RecyclerView's own property.
            adapter = this@PSPSetupChooseMethodFragment.adapter
        }

        viewModel.uiState.observe(viewLifecycleOwner) { newState ->
            if (newState is PSPSetupUIState.ChoosePaymentMethod) {
                adapter.apply {
                    methods = newState.paymentMethods
                    // Full redraw after the list is swapped; other states leave the rows
                    // unchanged.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
