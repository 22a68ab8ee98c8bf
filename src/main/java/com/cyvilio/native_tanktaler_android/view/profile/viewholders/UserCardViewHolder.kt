/*
 * Fills the user card from Core.instance.userModule.user: first and last name, street, house
 * number, address addition, post code, city, localized country name, phone, email and avatar.
 * Every text goes through setTextOrHide, so a null or blank value shows a single space. With no
 * user it logs an error and changes no fields. The delegate is set in either case.
 */
package com.cyvilio.native_tanktaler_android.view.profile.viewholders

import com.cyvilio.native_tanktaler_android.view.util.CountryUtils
import androidx.appcompat.widget.AppCompatTextView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardUser
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView
import com.cyvilio.ryd.utils.RydLog

internal class UserCardViewHolder(
        val cardView: ProfileCardUser,
        val delegate: ProfileCardUser.Delegate) : BaseProfileCardViewHolder(cardView) {

    override fun bind(viewType: ProfileCardViewType) {
        cardView.apply {
            val user = Core.instance.userModule.user
            // No reset runs before this, so with a null user a recycled card keeps what it showed
            // before.
            if (user == null) {
                RydLog.logError(this@apply, "Missing user!")
            } else {
                setTextOrHide(findCachedView(R.id.profileCardUserFirstNameData) as AppCompatTextView, user.firstName)
                setTextOrHide(findCachedView(R.id.profileCardUserLastNameData) as AppCompatTextView, user.lastName)

                val address = user.address

                setTextOrHide(findCachedView(R.id.profileCardUserStreetData) as AppCompatTextView, address.street)
                setTextOrHide(findCachedView(R.id.profileCardUserStreetNumberData) as AppCompatTextView, address.houseNumber)
                // street2 fills the address-addition field.
                setTextOrHide(findCachedView(R.id.profileCardUserAddressAdditionData) as AppCompatTextView, address.street2)
                setTextOrHide(findCachedView(R.id.profileCardUserPostCodeData) as AppCompatTextView, address.zip)
                setTextOrHide(findCachedView(R.id.profileCardUserCityData) as AppCompatTextView, address.city)

                // The country value is turned into a display name using the card's resources, and
                // the result still passes through setTextOrHide.
                setTextOrHide(findCachedView(R.id.profileCardUserCountryData) as AppCompatTextView,
                        CountryUtils.getCountryName(address.country, resources))

                setTextOrHide(findCachedView(R.id.profileCardUserPhoneData) as AppCompatTextView, user.phoneNumber)

                setTextOrHide(findCachedView(R.id.profileCardUserEmailData) as AppCompatTextView, user.email)
                (findCachedView(R.id.profileCardUserAvatar) as UserTakenImageView).setImagePath(user.userAvatar)
            }
        }
        // Set even when the user is missing, so avatar clicks still reach the delegate.
        cardView.setDelegate(delegate)
    }
}
