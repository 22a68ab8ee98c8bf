/*
 * Builds filter options from the account, the user and feature flags. The TorriLor flag follows
 * the subscription state of the PSP account feature. The opening-hours flag and the
 * fuel-price-sorting flag each hold when the user's country code is in the matching feature-flag
 * country list.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.ryd.FeatureFlagsProvider

public class PoiFilterQueryOptionsProviderImpl(
    private val coreStorage: CoreStorage,
    private val coreModuleAccount: CoreModuleAccount,
    private val coreModuleUser: CoreModuleUser,
    private val featureFlagsProvider: FeatureFlagsProvider
) : PoiFilterQueryOptionsProvider {
    /**
     * The options are rebuilt on every read, so changes to the subscription, the user or the flags
     * show on the next access.
     */
    override val options: PoiFilterQueryOptions
        get() {

            // Filtering by TorriLor is only possible while the PSP feature subscription is active.
            val canFilterByTorriLor = TorriLorSubscriptionProxy(
                coreStorage,
                coreModuleAccount.getFeature(AccountFeatureType.PSP)
            ).isSubscribed()

            // Here let is used rather than ?.let, so AddressCountry.parse still runs when the user
            // or the country is null.
            val canFilterByOpeningHours = coreModuleUser.user
                ?.localisation?.country.let {
                    val addressCountry = AddressCountry.parse(it)
                    // Country codes are compared ignoring case, so "de" matches "DE". An empty
                    // list makes the flag false.
                    featureFlagsProvider
                        .openingHoursFilterCountries()
                        .any { countryCodes ->
                            countryCodes.equals(addressCountry.countryCode, ignoreCase = true)
                        }
                }

            // Uses the same country check as the opening-hours flag, but against the fuel-price
            // sorting list.
            val canSortByFuelPrice = coreModuleUser.user
                ?.localisation?.country.let {
                    val addressCountry = AddressCountry.parse(it)
                    featureFlagsProvider
                        .fuelPriceSortingCountries()
                        .any { countryCodes ->
                            countryCodes.equals(addressCountry.countryCode, ignoreCase = true)
                        }
                }

            return PoiFilterQueryOptions(
                canFilterByTorriLor = canFilterByTorriLor,
                canFilterByOpeningHours = canFilterByOpeningHours,
                canSortByFuelPrice = canSortByFuelPrice
            )
        }
}
