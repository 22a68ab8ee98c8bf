/*
 * Lists the payment methods the user can set up, and shows a terms text built from the terms URL.
 * The methods come from a TorriLorSubscriptionProxy built from the core storage and the account's
 * PSP feature. Tapping a row sends the picked method through the adapter callback to
 * openPaymentMethod. That function moves to the add-payment-method destination with the provider
 * name and method type as string arguments. View lookups go through a per-fragment cache that
 * onDestroyView empties.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.account.feature.PaymentProviderMethod
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.view.payment_setup.adapter.ChoosePaymentMethodAdapter

class ChoosePaymentMethodFragment : Fragment(R.layout.fragment_payment_setup_choose_method) {

    /**
     * Created on the first lookup and emptied, not nulled, when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On a miss it searches the fragment's current view and stores the result. With no view yet,
     * it returns null and caches nothing.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id]
                ?: (view ?: return null).findViewById<View>(id).also { viewCache!![id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the next onViewCreated would get views from the destroyed layout.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click lambda passes this fragment into the companion function, which has no receiver
        // of its own.
        val adapter = ChoosePaymentMethodAdapter { paymentMethod -> openPaymentMethod(this, paymentMethod) }

        //region Terms
        val url = getString(R.string.URL_TERMS_RYD_PAY)
        // The terms string is formatted with the URL first, so the text holds the link target.
        PlatformVersion.L0(
            findCachedView(R.id.paymentSetupTermsText) as AppCompatTextView,
            getString(R.string.PAYMENTSETUP_METHOD_payment_terms, url),
            true
        )
        //endregion

        //region PaymentMethods
        val core = Core.instance
        val paymentMethods = TorriLorSubscriptionProxy(
            core.storage(),
            core.accounts.getFeature(AccountFeatureType.PSP) as AccountFeaturePSP?
        ).getPaymentMethods()
        // With an empty result the list never gets a layout manager or adapter, so it stays blank.
        if (paymentMethods.isNotEmpty()) {
            adapter.items = paymentMethods
            adapter.notifyDataSetChanged()
            (findCachedView(R.id.paymentMethodRecyclerView) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(this@ChoosePaymentMethodFragment.context)
                this.adapter  = adapter
            }
        }
        //endregion
    }

    companion object {

        private fun openPaymentMethod(fragment: ChoosePaymentMethodFragment, paymentMethod: PaymentProviderMethod) {
            val methodType = paymentMethod.method.methodType
            val providerName = paymentMethod.provider.providerName
            // A method with no provider name is ignored, so tapping it does nothing.
            if (providerName == null) {
                return
            }
            val args: Map<String, String> = hashMapOf(
              "providerName" to providerName,
              "paymentMethodName" to methodType.name
            )
            val bundle = Bundle()
            // Both keys are always in the map above, so both checks pass and both strings land in
            // the bundle.
            if (args.containsKey("providerName")) {
                bundle.putString("providerName", args["providerName"])
            }
            if (args.containsKey("paymentMethodName")) {
                bundle.putString("paymentMethodName", args["paymentMethodName"])
            }
            ResourcesFlusher.B(fragment).navigate(R.id.choosePaymentMethodToAddPaymentMethod, bundle)
        }
    }
}
