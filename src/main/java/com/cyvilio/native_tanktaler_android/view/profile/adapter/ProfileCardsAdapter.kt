/*
 * Feeds the profile RecyclerView from the viewTypes list. getItemViewType maps each position to
 * its card's integer type, onCreateViewHolder inflates the matching card layout and wraps it in a
 * holder together with that card's delegate, and onBindViewHolder passes the full
 * ProfileCardViewType to the holder. Car and payment card views are also collected in
 * cardLifecycles, which exposes them as ProfileCardLifecycle to whoever holds the adapter.
 */
package com.cyvilio.native_tanktaler_android.view.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardCar
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardLifecycle
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardPayment
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardSettings
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardUser
import com.cyvilio.native_tanktaler_android.view.profile.viewholders.BaseProfileCardViewHolder
import com.cyvilio.native_tanktaler_android.view.profile.viewholders.CarCardViewHolder
import com.cyvilio.native_tanktaler_android.view.profile.viewholders.PaymentCardViewHolder
import com.cyvilio.native_tanktaler_android.view.profile.viewholders.SettingsCardViewHolder
import com.cyvilio.native_tanktaler_android.view.profile.viewholders.UserCardViewHolder

class ProfileCardsAdapter(val layoutInflater: LayoutInflater,
                          val userCardDelegate: ProfileCardUser.Delegate,
                          val paymentCardDelegate: ProfileCardPayment.Delegate,
                          val carCardDelegate: ProfileCardCar.Delegate,
                          val settingsCardDelegate: ProfileCardSettings.Delegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole list. It has no custom setter, so assigning it does not notify
     * RecyclerView by itself.
     */
    var viewTypes: List<ProfileCardViewType> = emptyList()
    /**
     * Grows by one entry per car or payment holder that is created. Recycled holders are not added
     * again, because onCreateViewHolder runs only for new holders.
     */
    val cardLifecycles: MutableList<ProfileCardLifecycle> = mutableListOf()

    override fun getItemCount(): Int = viewTypes.size

    /**
     * Every holder built in onCreateViewHolder must extend BaseProfileCardViewHolder or this cast
     * throws. The whole view type is passed on, so a Car holder receives its thingId.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseProfileCardViewHolder).bind(viewTypes[position])
    }

    /**
     * Car entries with different thingIds all map to 1, so car holders are reused across cars and
     * only bind tells them apart.
     */
    override fun getItemViewType(position: Int): Int =
        viewTypes[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // User and settings cards are not added to cardLifecycles; only car and payment cards
            // are.
            ProfileCardViewType.User.viewType ->
                UserCardViewHolder(inflateCard(parent, R.layout.profile_card_user), userCardDelegate)

            // view type of ProfileCardViewType.Car
            1 ->
                inflateCard<ProfileCardCar>(parent, R.layout.profile_card_car)
                    .let { view ->
                        cardLifecycles += view
                        // The view is registered before the holder is returned, so a card is
                        // tracked even if it is never bound.
                        CarCardViewHolder(view, carCardDelegate)
                    }

            ProfileCardViewType.Payment.viewType ->
                inflateCard<ProfileCardPayment>(parent, R.layout.profile_card_payment)
                    .let { view ->
                        cardLifecycles += view
                        PaymentCardViewHolder(view, paymentCardDelegate)
                    }

            ProfileCardViewType.Settings.viewType ->
                SettingsCardViewHolder(inflateCard(parent, R.layout.profile_card_settings), settingsCardDelegate)

            else ->
                throw IllegalArgumentException("Invalid view type")
        }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself. The cast is unchecked
     * under erasure, so a layout whose root is not T fails with ClassCastException at the caller,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> inflateCard(parent: ViewGroup, resId: Int): T =
        layoutInflater.inflate(resId, parent, false) as T
}
