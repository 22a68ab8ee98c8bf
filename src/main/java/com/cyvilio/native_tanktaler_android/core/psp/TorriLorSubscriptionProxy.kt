/*
 * Derives payment-method choices from an optional PSP account feature. getProviderMethods flattens
 * providers into provider/method pairs, and every other query builds on it. getPreferredMethod
 * picks a subscription, hasActiveSubscription and getAllowedMethods filter the pairs, and
 * isPaymentAvailable combines the two. Each call recomputes from the feature and, for the
 * preferred method, from stored data.
 */
package com.cyvilio.native_tanktaler_android.core.psp

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.model.account.feature.PaymentProviderMethod

class TorriLorSubscriptionProxy(private val coreStorage: CoreStorage,
                              private val accountFeature: AccountFeaturePSP?) {

    /**
     * Returns an empty list when the feature is missing, disabled or has no providers. Methods
     * with UNKNOWN type or UNKNOWN status are dropped. Each kept method is paired with its own
     * copy of the provider, in provider order and then method order.
     */
    fun getProviderMethods(): List<PaymentProviderMethod> {
        if (accountFeature == null || !accountFeature.isEnabled) {
            return listOf()
        }

        val providers = accountFeature.providers ?: return emptyList()
        val methods: MutableList<PaymentProviderMethod> = mutableListOf()
        for (provider in providers) {
            provider.methods?.filter { it.methodType != AccountFeaturePSPProviderMethodType.UNKNOWN
                                       && it.subscriptionStatus != AccountFeaturePSPPaymentStatus.UNKNOWN
            }?.map { PaymentProviderMethod(provider = provider.copy(), method = it) }
             ?.let { methods.addAll(it) }
        }

        return methods
    }

    fun getPreferredMethod(): PaymentProviderMethod? {
        val methods: MutableList<PaymentProviderMethod> = mutableListOf()

        for (paymentProviderMethod in getProviderMethods()) {
            val method = paymentProviderMethod.method
            if (method.methodType == AccountFeaturePSPProviderMethodType.PAYPAL
                        && method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED) {

                // A subscribed PayPal method counts as SUSPENDED when no "paymentConfirmationPin"
                // is stored. The change applies only to this local list.
                if (Session.storage.storageV2.loadBlocking(String::class.java, "paymentConfirmationPin") == null) {
                    // Switch PayPal to SUSPENDED so that it is deprioritized in the search
                    methods.add(paymentProviderMethod.copy(method = method.copy(_subscriptionStatus = AccountFeaturePSPPaymentStatus.SUSPENDED)))
                } else {
                    methods.add(paymentProviderMethod)
                }
            } else {
                methods.add(paymentProviderMethod)
            }
        }

        // Example: from [PayPal SUBSCRIBED without a stored pin, card SUBSCRIBED], the card is
        // returned. With only that PayPal method, the SUSPENDED PayPal copy is returned. If no
        // method has either status, the result is null.
        val subscribedMethod = methods.firstOrNull {
            it.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED
        }
        if (subscribedMethod != null) {
            return subscribedMethod
        }

        return methods.firstOrNull {
            it.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUSPENDED
        }
    }

    /**
     * Returns false when the only subscription is PayPal without a stored pin, since that method
     * is then SUSPENDED.
     */
    fun hasActiveSubscription(): Boolean {
        return getPreferredMethod()?.method?.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED
    }

    fun getAllowedMethods(): List<PaymentProviderMethod> {
        return getProviderMethods().filter { !it.provider.blockNewSubscriptions }
    }

    fun isPaymentAvailable(): Boolean {
        // Returns true even if every provider blocks new subscriptions, as long as a method is
        // still subscribed.
        return getAllowedMethods().isNotEmpty() || hasActiveSubscription()
    }

    companion object
}
