/*
 * Works out which payment methods from the PSP account feature a user can subscribe to or already
 * has. getProviderMethods is the single source: it flattens the enabled feature's providers into
 * provider/method pairs. listSubscribableMethods and hasSubscribedMethod each filter that list,
 * and canSubscribe combines both results. hasSubscribedMethod also reads a stored confirmation pin
 * from storage. Both constructor values are fixed for the life of an instance.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.PaymentProviderMethod

class PSPSubscriptionProxy(
    val storage: RydStorage,
    val pspFeature: AccountFeaturePSP?
) {
    companion object {
        /**
         * Reads Session once, so an existing proxy does not see later changes to storage or
         * account features.
         */
        fun fromSession() = PSPSubscriptionProxy(
            storage = Session.storage,
            pspFeature = Session.accountFeatures?.let {
                (it.findFeatureInList(AccountFeatureType.PSP) as AccountFeaturePSP?)
            }
        )
    }

    fun listSubscribableMethods() : ArrayList<PaymentProviderMethod> {
        val methods = ArrayList<PaymentProviderMethod>()
        for (providerMethod in getProviderMethods()) {
            // A provider with blockNewSubscriptions set excludes every one of its methods.
            if (providerMethod.provider.blockNewSubscriptions) continue
            methods.add(providerMethod)
        }
        return methods
    }

    fun hasSubscribedMethod() : Boolean {
        // Treat a subscribed paypal method as suspended when no confirmation pin is stored
        val methods = getProviderMethods().map {
            var pspMethod = it
            if (pspMethod.method.methodType == AccountFeaturePSPProviderMethodType.PAYPAL && pspMethod.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED && storage.storageV2.loadBlocking(String::class.java, "paymentConfirmationPin") == null) {
                pspMethod = pspMethod.copy(method = pspMethod.method.copy(_subscriptionStatus = AccountFeaturePSPPaymentStatus.SUSPENDED))
            }
            pspMethod
        }

        // Takes the first SUBSCRIBED method, or else the first SUSPENDED one, so the result is
        // true only when some method is still SUBSCRIBED after the PayPal downgrade. For example,
        // a subscribed PayPal method with no stored pin and no other method gives false.
        return (methods.firstOrNull { it.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED }
            ?: methods.firstOrNull { it.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUSPENDED })?.method?.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED
    }

    fun getProviderMethods(): List<PaymentProviderMethod> {
        // Returns an empty list when the feature is null or disabled, or when providers is null.
        // Providers with null methods add nothing, and methods with an UNKNOWN type or status are
        // dropped.
        return pspFeature?.takeIf { it.isEnabled }?.providers?.flatMap { provider ->
            provider.methods?.filter { it.methodType != AccountFeaturePSPProviderMethodType.UNKNOWN && it.subscriptionStatus != AccountFeaturePSPPaymentStatus.UNKNOWN }
                ?.map {
                    PaymentProviderMethod(
                        provider = provider.copy(methods = null),
                        method = it
                    )
                } ?: listOf()
        } ?: listOf()
    }

    fun canSubscribe() : Boolean {
        // Also true when every provider blocks new subscriptions, as long as some method is
        // subscribed.
        return listSubscribableMethods().isNotEmpty() || hasSubscribedMethod()
    }
}
