/*
 * Keeps the list of visible badges as a StateFlow fed from two sources. A background collector
 * started at construction tracks unread news and swaps only the campaign badge in or out.
 * refreshBadges rebuilds the whole list from the cached news flag and the session's payment data.
 * Both share that cached flag, so a refresh before the first news emission shows no campaign badge
 * until the collector runs.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import androidx.compose.runtime.mutableStateOf
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationBadgeProvider(
    private val observeNewsUseCase: ObserveNewsUseCase,
) {
    private val badgesState = MutableStateFlow<List<VisibleBadge>>(emptyList())
    val badges: StateFlow<List<VisibleBadge>> = badgesState.asStateFlow()

    private var onUpdate: (() -> Unit)? = null
    private var hasUnreadNews: Boolean = false

    init {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            // Collection starts at construction and is never stopped from within this class.
            observeNewsUseCase().collect { state ->
                val hasUnread = state.any { it.isUnread }
                hasUnreadNews = hasUnread
                // Example: badges [TorriLor] with unread news become [Campaign, TorriLor]; once
                // all news is read they become [TorriLor].
                val update = if (hasUnread) listOf(VisibleBadge.CampaignBadge) else emptyList()
                val otherBadges = badgesState.value.takeIf { it.isNotEmpty() }
                    ?.filterNot { it is VisibleBadge.CampaignBadge } ?: emptyList()
                val newBadges = mutableStateOf(update + otherBadges)
                badgesState.update { newBadges.value }
            }
        }
    }

    fun refreshBadges(onUpdate: (() -> Unit)? = null) {
        // The callback is kept and run after the list has been replaced.
        this.onUpdate = onUpdate
        val update = mutableListOf<VisibleBadge>()
        if (hasUnreadNews) update.add(VisibleBadge.CampaignBadge)

        val pspSubscription = PSPSubscriptionProxy.fromSession()
        val forceTorriLorBadge = Session.forceTorriLorBadge
        val paymentMethods = Session.paymentMethods.first?.map { PaymentMethodEntityMapper.toEntity(it) }

        // The TorriLor badge needs a subscribable PSP and at least one payment method.
        // forceTorriLorBadge only takes effect inside this check.
        if (pspSubscription.canSubscribe() && paymentMethods != null && paymentMethods.isNotEmpty()) {
            val hasPayPal = paymentMethods.any { it.providerMethod == ProviderMethod.PAYPAL }
            val hasPreferredApplePay =
                paymentMethods.any { it.providerMethod == ProviderMethod.APPLE_PAY && it.isPreferred }
            val activeSubscription = pspSubscription.hasSubscribedMethod()

            // Example: PayPal present with an active subscription, no preferred Apple Pay and no
            // force flag gives false, so no badge is added.
            val hasTorriLorRecommendation = (hasPayPal && !activeSubscription) || hasPreferredApplePay || forceTorriLorBadge
            if (hasTorriLorRecommendation) {
                update.add(VisibleBadge.ProfileBadge.TorriLorBadge)
            }
        }

        // Replaces the list outright, so any badge not rebuilt here is dropped.
        val newBadges = mutableStateOf<List<VisibleBadge>>(update)
        badgesState.update { newBadges.value }
        this.onUpdate?.invoke()
    }
}
