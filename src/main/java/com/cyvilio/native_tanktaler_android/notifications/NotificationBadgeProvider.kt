/*
 * Works out which badges are visible from unread campaigns, payment methods and each thing's
 * premium subscription state, and publishes them as one LiveData list. The provider registers with
 * the core registry for campaign and car-thing changes. Each change reloads payment methods, and
 * only a successful load triggers updateBadges. The list is ordered feature, then payment, then
 * campaign badges.
 */
package com.cyvilio.native_tanktaler_android.notifications

import androidx.lifecycle.MutableLiveData
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleCampaigns
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.ryd.utils.RydLog

class NotificationBadgeProvider(
    coreRegistry: CoreRegistry,
    private val campaignsModule: CoreModuleCampaigns,
    private val thingsModule: CoreModuleThings,
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
) : ICampaignsListener, ICarThingListener {

    /**
     * Null until the first successful load; while null, no TorriLor badge is shown.
     */
    private var paymentMethods: List<PaymentMethodEntity>? = null

    private val mutableBadges = MutableLiveData<List<VisibleBadge>>()
    val badges: MutableLiveData<List<VisibleBadge>> = mutableBadges

    init {
        coreRegistry.campaignsListeners.add(this)
        coreRegistry.addCarThingListener(this)
    }

    /**
     * Rebuilds the whole list on every call, so a badge disappears as soon as its condition stops
     * holding.
     */
    fun updateBadges() {
        val campaignBadges: List<VisibleBadge> = mutableListOf<VisibleBadge>().apply {
            // Any number of unread campaigns above zero yields a single CampaignBadge.
            if (campaignsModule.campaigns.count { it.isUnread() } > 0) {
                add(VisibleBadge.CampaignBadge)
            }
        }

        val paymentBadges: List<VisibleBadge> = mutableListOf<VisibleBadge>().apply {
            // The TorriLor badge needs both the PSP enabled and payment methods already loaded.
            if (PSPSubscriptionProxy.getInstance(null).isEnabled()) {
                paymentMethods?.let {
                    val hasPayPalAccount = it.any { it.providerMethod == ProviderMethod.PAYPAL }
                    val hasMobileAccount = it.any { it.providerMethod == ProviderMethod.APPLE_PAY && it.isActive }
                    // The pin counts as not linked when no listener is registered under the key
                    // paymentConfirmationPin.
                    val hasNotLinkedToPin = Core.instance.registry.latestScoredTripListeners.get("paymentConfirmationPin") == null
                    // For example, a PayPal method with no pin listener adds the badge, but an
                    // inactive Apple Pay method on its own does not.
                    if ((hasPayPalAccount && hasNotLinkedToPin) || hasMobileAccount) {
                        add(VisibleBadge.ProfileBadge.TorriLorBadge)
                    }
                }
            }
        }

        val featureBadges: List<VisibleBadge> = mutableListOf<VisibleBadge>().apply {
            // Each qualifying thing adds its own FeatureBadge, so two such things give two
            // entries.
            thingsModule.getThings().forEach { thing ->
                val mySubscription = thing.featuresAspect().premiumSubscriptionFeature()
                val myDongle = thing.device
                // && binds tighter than ||, so the badge shows for a PREMIUM subscription whose
                // device is missing or unplugged, or for any WAITING_FOR_DONGLE_OR_PAYMENT state.
                if (mySubscription?.getDongleState() == PremiumSubscriptionDongleState.PREMIUM && !(myDongle != null && myDongle.isPluggedIn()) ||
                        mySubscription?.getDongleState() == PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT) {
                    add(VisibleBadge.ProfileBadge.FeatureBadge)
                }
            }
        }


        // Assigning value calls LiveData setValue, which must run on the main thread.
        mutableBadges.value = featureBadges + paymentBadges + campaignBadges
    }

    private fun loadPaymentMethods() {
        // A null result sets paymentMethods to null and hides the TorriLor badge, while an error
        // keeps the previous list and skips updateBadges.
        getPaymentMethodsUseCase.execute(
                onSuccess = { paymentMethods = it?.map { PaymentMethodEntityMapper.map(it) }; updateBadges() },
                onError = { RydLog.logError("There was an error getting the payment methods") }
        )
    }

    /**
     * Campaign and car-thing changes both go through the payment reload, so badges refresh only
     * after it succeeds.
     */
    override fun onCarThingChanged() {
        loadPaymentMethods()
    }

    override fun onCampaignsChanged() {
        loadPaymentMethods()
    }

}
