/*
 * Binds a payment card by resetting it, refreshing its payment state and then setting the
 * delegate; the view type is ignored, so every bind does the same.
 */
package com.cyvilio.native_tanktaler_android.view.profile.viewholders

import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardPayment

internal class PaymentCardViewHolder(
        val cardView: ProfileCardPayment,
        val delegate: ProfileCardPayment.Delegate) : BaseProfileCardViewHolder(cardView) {

    override fun bind(viewType: ProfileCardViewType) {
        cardView.reset()
        cardView.updatePaymentState()
        cardView.setDelegate(delegate)
    }
}
