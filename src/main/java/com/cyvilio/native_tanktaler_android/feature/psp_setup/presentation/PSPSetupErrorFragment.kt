/*
 * Shows the error screen of the payment-method setup flow. It listens to the activity-scoped
 * PSPSetupViewModel and, whenever the state is an Error, fills in a title, message and button
 * label chosen by the error type and fades them in. initView runs first, so the button already
 * shows OK and works before any state arrives. showError later replaces that label. Tapping the
 * button pops the activity's back stack.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentErrorBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupErrorType.*
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ui_library.fadeIn
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupErrorFragment : Fragment(R.layout.txn_psp_setup_fragment_error) {

    private val viewBinding: TxnPspSetupFragmentErrorBinding by fragmentViewBinding {
        TxnPspSetupFragmentErrorBinding.bind(it)
    }
    /**
     * Scoped to the host activity, so this fragment reads the same state as the activity and the
     * other setup fragments.
     */
    private val viewModel: PSPSetupViewModel by activityViewModel()

    /*------------------------------------------------------------------------------------------------*/
    /*---- ## Lifecycle -------------------------------------------------------------------------- */
    /*------------------------------------------------------------------------------------------------*/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // gets the current state again for a new view. Any state other than Error is ignored and
        // leaves the screen unchanged.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            if (uiState !is PSPSetupUIState.Error) return@observe

            // The branches differ only in their title and message strings. Every branch passes the
            // back label, so once an error is shown the button no longer reads OK.
            when (uiState.errorType) {
                SETUP -> showError(
                    title = getString(R.string.txn_psp_setup_loading_error_title),
                    message = getString(R.string.txn_psp_setup_loading_site_error),
                    buttonText = getString(R.string.txn_psp_setup_btn_back)
                )
                PROVIDER -> showError(
                    title = getString(R.string.txn_psp_setup_error_provider_error_title),
                    message = getString(R.string.txn_psp_setup_error_provider_error_message),
                    buttonText = getString(R.string.txn_psp_setup_btn_back)
                )
                CANCELLED -> showError(
                    title = getString(R.string.txn_psp_setup_error_provider_cancel_title),
                    message = getString(R.string.txn_psp_setup_error_provider_cancel_message),
                    buttonText = getString(R.string.txn_psp_setup_btn_back)
                )
                FINISHING -> showError(
                    title = getString(R.string.txn_psp_setup_error_completion_title),
                    message = getString(R.string.txn_psp_setup_error_completion_message),
                    buttonText = getString(R.string.txn_psp_setup_btn_back)
                )
            }
        }
    }


    /*------------------------------------------------------------------------------------------------*/
    /*---- ## Basic Functions -------------------------------------------------------------------- */
    /*------------------------------------------------------------------------------------------------*/

    private fun initView() {
        viewBinding.pspSetupErrorButton.apply {
            setText(R.string.txn_psp_setup_btn_ok)
            fadeIn()
            setOnClickListener {
                // Pops the top entry of the activity's fragment manager, not a child manager, so
                // the screen the user returns to depends on how the host pushed this fragment.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Title and message fade in on every call, while the button only changes its text, since
     * initView already faded it in.
     */
    private fun showError(title: String, message: String, buttonText: String) {
        viewBinding.pspSetupErrorTitle.apply {
            setText(title)
            fadeIn()
        }
        viewBinding.pspSetupErrorMessage.apply {
            setText(message)
            fadeIn()
        }
        viewBinding.pspSetupErrorButton.setText(buttonText)
    }
}
