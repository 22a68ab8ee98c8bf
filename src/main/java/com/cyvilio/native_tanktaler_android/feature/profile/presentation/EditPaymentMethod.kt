/*
 * Serializes the tapped payment method to JSON with Gson and sends the profile overview's
 * navigator to the payment edit route, with that JSON inside the route path.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity

class EditPaymentMethod(private val fragment: ProfileFragment) : (PaymentMethodEntity) -> Unit {

    override fun invoke(pm: PaymentMethodEntity) {
        // Each '#' in the JSON is replaced by the text "hash", so no '#' reaches the route, where
        // it would start a URI fragment.
        ProfileFragment.getProfileOverviewViewModel(fragment).navigator.navigateTo("profile/payment/edit/${Gson().toJson(pm).replace("#", "hash")}")
    }
}
