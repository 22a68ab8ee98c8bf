/*
 * When invoked, calls onLinkClick with the premium thingId. This is a no-argument function form of
 * the same call the accident report item builds inline.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity

private class CarDetailsScreenPremiumLinkAction(
        private val onLinkClick: (String) -> Unit,
        private val premium: CarDetailsEntity.Premium
) : () -> Unit {

    override fun invoke() {
        this.onLinkClick(this.premium.thingId)
    }
}
