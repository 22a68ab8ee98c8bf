/*
 * Binds a car card: resets it, then passes the delegate and thing id for a Car view type, or a
 * null delegate and an empty id for any other type.
 */
package com.cyvilio.native_tanktaler_android.view.profile.viewholders

import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardCar

internal class CarCardViewHolder(
        val cardView: ProfileCardCar,
        val delegate: ProfileCardCar.Delegate) : BaseProfileCardViewHolder(cardView) {

    override fun bind(viewType: ProfileCardViewType) {
        // Runs before both branches, so the card is reset even when no car is given.
        cardView.reset()
        when (viewType) {
            is ProfileCardViewType.Car -> {
                cardView.setCar(delegate, viewType.thingId)
            }
            else -> {
                cardView.setCar(null, "")
            }
        }
    }
}
