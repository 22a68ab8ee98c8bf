/*
 * Holds the primary fuel price type used to sort POIs in a StateFlow and keeps its options in step
 * with the user. The type is restored from storage at construction, with E5 as the fallback.
 * createOptions decides from the user's country and a feature-flag country list whether sorting by
 * gas station price is offered. Every state write pairs the current price type with the latest
 * options.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor

import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.PoiPriceTypeDtoMapper
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoiPriceSortStorage
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSort
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSortOptions
import com.cyvilio.ryd.FeatureFlagsProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PoiPriceSortInteractor(
    private val priceSortStorage: PoiPriceSortStorage,
    private val featureFlags: FeatureFlagsProvider,
    private val userModule: CoreModuleUser,
    coreRegistry: CoreRegistry,
) : IUserListener {

    private val sortState = MutableStateFlow(PoiPriceSort.DEFAULT)
    val sortFlow: StateFlow<PoiPriceSort> = sortState

    private var options = createOptions()

    init {
        // If a sort is stored but its primaryPoiPriceType is null, the mapped type is null here
        // and the next step supplies E5.
        priceSortStorage.priceSort?.let { filter ->
            sortState.value = PoiPriceSort(
                primaryPriceType = filter.primaryPoiPriceType?.let(PoiPriceTypeDtoMapper::mapPoiPriceType),
                options = options,
            )
        }
        // Example: a stored sort without a type, or a DEFAULT without one, ends up as E5 with the
        // current options.
        if (sortState.value.primaryPriceType == null) {
            sortState.value = PoiPriceSort(
                primaryPriceType = PoiPriceType.E5,
                options = options,
            )
        }
        // Needed when nothing is stored and DEFAULT already has a type: neither branch above ran,
        // so this is where the options are attached.
        sortState.value = PoiPriceSort(
            primaryPriceType = sortState.value.primaryPriceType,
            options = options,
        )
        // Registered last so a user change cannot overwrite the state before init has set it up.
        coreRegistry.addUserListener(this)
    }

    /**
     * Only the options are rebuilt; the chosen price type is kept across user changes.
     */
    override fun onUserChanged() {
        options = createOptions()
        sortState.value = PoiPriceSort(
            primaryPriceType = sortState.value.primaryPriceType,
            options = options,
        )
    }

    /**
     * False when the flag's country list is empty or no entry contains the user's country code.
     */
    private fun createOptions(): PoiPriceSortOptions = PoiPriceSortOptions(
        canSortByGasStationPrice = featureFlags.getPriceSortCountries()
            .any { it.contains(AddressCountry.parse(userModule.user?.localisation?.country).countryCode) },
    )

}
