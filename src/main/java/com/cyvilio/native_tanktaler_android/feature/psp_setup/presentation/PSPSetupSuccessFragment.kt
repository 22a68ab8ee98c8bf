/*
 * Ends the payment setup flow: fades in the success views and lets the button close the activity.
 * When the shared view model holds selected method details, it maps the method type's enum
 * position to an analytics method name and logs an ADD_PAYMENT_INFO event. It then always
 * dispatches the step-finished event on the core registry and, only for PayPal, navigates to the
 * confirmation PIN screen.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentSuccessBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.fadeIn
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class PSPSetupSuccessFragment : Fragment(R.layout.txn_psp_setup_fragment_success)
{
    private val viewBinding by viewBinding(TxnPspSetupFragmentSuccessBinding::bind)
    private val viewModel: PSPSetupViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        this.viewBinding.pspSetupSuccessTitle.fadeIn()
        this.viewBinding.pspSetupSuccessMessage.fadeIn()
        this.viewBinding.pspSetupSuccessButton.fadeIn()
        // Finishing the activity also clears the activity-scoped view model shared by the setup
        // fragments.
        this.viewBinding.pspSetupSuccessButton.setOnClickListener {
            this.requireActivity().finish()
        }

        // Null details skip analytics entirely and yield false via the elvis, so no PIN navigation
        // happens, but the step-finished event is still dispatched.
        val isPayPal = this.viewModel.selectedMethodDetails?.let { details ->
            // analytics payment method by the position of the method type
            val createAction = when (details.type.ordinal)
            {
                0 -> AccountFeaturePSPProviderMethodType.DEBIT
                1 -> AccountFeaturePSPProviderMethodType.CREDIT
                2 -> AccountFeaturePSPProviderMethodType.CREDIT
                3 -> AccountFeaturePSPProviderMethodType.POSTPAY
                4 -> AccountFeaturePSPProviderMethodType.PAYPAL
                5 -> AccountFeaturePSPProviderMethodType.GOOGLE_PAY
                6 -> AccountFeaturePSPProviderMethodType.MBWAY
                7 -> AccountFeaturePSPProviderMethodType.UNKNOWN
                else -> throw NoWhenBranchMatchedException()
            }
            RydLog.logInfo(this.viewModel.analyticsTracker, "tracking ryd pay setup complete for payment method: $createAction")

            val bundle = Bundle().apply {
                // Exhaustive over the enum values, so adding a value to
                // AccountFeaturePSPProviderMethodType requires a new string here.
                val method = when (createAction)
                {
                    AccountFeaturePSPProviderMethodType.DEBIT -> "bank_debit"
                    AccountFeaturePSPProviderMethodType.CREDIT -> "credit_card"
                    AccountFeaturePSPProviderMethodType.POSTPAY -> "postpay"
                    AccountFeaturePSPProviderMethodType.PAYPAL -> "paypal"
                    AccountFeaturePSPProviderMethodType.MBWAY -> "mbway"
                    AccountFeaturePSPProviderMethodType.GOOGLE_PAY -> "gpay"
                    AccountFeaturePSPProviderMethodType.UNKNOWN -> "unknown"
                }

                putString(FirebaseAnalytics.Param.METHOD, method)
            }

            this.viewModel.analyticsTracker.analytics.logEvent(bundle, FirebaseAnalytics.Event.ADD_PAYMENT_INFO)

            // Decided by the enum value itself, not by the ordinal used above.
            details.type == PSPMethodType.PAYPAL
        } ?: false

        val registry: CoreRegistry = Core.instance.registry
        // Dispatched before any navigation call is made.
        registry.dispatcher.dispatch(registry.pspStepFinishedEvent)
        if (isPayPal)
        {
            Core.instance.navigator.navigate("paymentConfirmationPin", null, false)
        }
    }
}
