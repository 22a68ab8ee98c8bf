/*
 * Holds the current POI filter in a StateFlow and keeps the options attached to it in step with
 * the signed-in user and account. The init block starts from the saved filter when there is one,
 * then adjusts it. createOptions works out the options from the account's PSP subscription and
 * from whether the user's country is in the open-now feature-flag list. Every write goes through
 * updateFilter, which puts the latest options onto the filter. The instance registers as user and
 * account listener only at the end of init, and each callback rebuilds the options while keeping
 * the user's current filter choices.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor

import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter.FilterGasStationBrandDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoiFilterStorage
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.FilterGasStationBrand
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilter
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilterOptions
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.ryd.FeatureFlagsProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * coreRegistry is a plain constructor parameter rather than a property because it is only needed
 * in init to register the listeners.
 */
internal class PoiFilterInteractor(
    private val filterStorage: PoiFilterStorage,
    private val featureFlags: FeatureFlagsProvider,
    private val accountModule: CoreModuleAccount,
    private val userModule: CoreModuleUser,
    private val analyticsTracker: AnalyticsTracker,
    coreRegistry: CoreRegistry,
) : IUserListener, IAccountListener {

    private val filterState = MutableStateFlow(PoiFilter.DEFAULT)
    /**
     * Read-only view for observers; only this class writes to filterState.
     */
    val filterFlow: StateFlow<PoiFilter> = filterState

    /**
     * Must stay declared above the init block, because Kotlin runs property initializers and init
     * blocks in source order and init passes this value to every updateFilter call.
     */
    private var options = createOptions()

    init {
        // When nothing is stored, this is skipped and the state stays at PoiFilter.DEFAULT until
        // the later updateFilter calls add the options.
        filterStorage.filter?.let { filter ->
            updateFilter(
                filter = PoiFilter(
                    torriLorOnly = filter.torriLorOnly,
                    openNowOnly = filter.openNowOnly,
                    selectedBrands = filter.selectedBrands.map {
                        // This when is used as a value and has no else branch, so it must cover
                        // every DTO constant; adding a DTO brand fails to compile until it is
                        // mapped here. The result is turned into a set, so duplicate stored brands
                        // collapse to one.
                        when (it) {
                            FilterGasStationBrandDto.allguth -> FilterGasStationBrand.allguth
                            FilterGasStationBrandDto.avia -> FilterGasStationBrand.avia
                            FilterGasStationBrandDto.aral -> FilterGasStationBrand.aral
                            FilterGasStationBrandDto.agrola -> FilterGasStationBrand.agrola
                            FilterGasStationBrandDto.esso -> FilterGasStationBrand.esso
                            FilterGasStationBrandDto.shell -> FilterGasStationBrand.shell
                            FilterGasStationBrandDto.jet -> FilterGasStationBrand.jet
                            FilterGasStationBrandDto.go -> FilterGasStationBrand.go
                            FilterGasStationBrandDto.agip -> FilterGasStationBrand.agip
                            FilterGasStationBrandDto.bp -> FilterGasStationBrand.bp
                            FilterGasStationBrandDto.omv -> FilterGasStationBrand.omv
                            FilterGasStationBrandDto.total -> FilterGasStationBrand.total
                            FilterGasStationBrandDto.westfalen -> FilterGasStationBrand.westfalen
                            FilterGasStationBrandDto.hem -> FilterGasStationBrand.hem
                            FilterGasStationBrandDto.tamoil -> FilterGasStationBrand.tamoil
                            FilterGasStationBrandDto.sprint -> FilterGasStationBrand.sprint
                            FilterGasStationBrandDto.sb -> FilterGasStationBrand.sb
                            FilterGasStationBrandDto.team -> FilterGasStationBrand.team
                            FilterGasStationBrandDto.felta -> FilterGasStationBrand.felta
                            FilterGasStationBrandDto.leo -> FilterGasStationBrand.leo
                            FilterGasStationBrandDto.avanti -> FilterGasStationBrand.avanti
                            FilterGasStationBrandDto.coop -> FilterGasStationBrand.coop
                            FilterGasStationBrandDto.pin -> FilterGasStationBrand.pin
                            FilterGasStationBrandDto.nordoel -> FilterGasStationBrand.nordoel
                            FilterGasStationBrandDto.lotherol -> FilterGasStationBrand.lotherol
                            FilterGasStationBrandDto.orlen -> FilterGasStationBrand.orlen
                            FilterGasStationBrandDto.migrol -> FilterGasStationBrand.migrol
                            FilterGasStationBrandDto.ruedirussel -> FilterGasStationBrand.ruedirussel
                            FilterGasStationBrandDto.ltg -> FilterGasStationBrand.ltg
                            FilterGasStationBrandDto.q1 -> FilterGasStationBrand.q1
                            FilterGasStationBrandDto.bft -> FilterGasStationBrand.bft
                            FilterGasStationBrandDto.vissers -> FilterGasStationBrand.vissers
                            FilterGasStationBrandDto.socar -> FilterGasStationBrand.socar
                            FilterGasStationBrandDto.maes -> FilterGasStationBrand.maes
                            FilterGasStationBrandDto.argos -> FilterGasStationBrand.argos
                            FilterGasStationBrandDto.brandoil -> FilterGasStationBrand.brandoil
                            FilterGasStationBrandDto.amigo -> FilterGasStationBrand.amigo
                            FilterGasStationBrandDto.h2mobility -> FilterGasStationBrand.h2mobility
                            FilterGasStationBrandDto.repsol -> FilterGasStationBrand.repsol
                        }
                    }.toSet(),
                ),
                options = options,
            )
        }
        updateFilter(
            filter = filterState.value.copy(
                selectedBrands = emptySet(),
            ),
            options = options,
        )
        // torriLorOnly is switched on unless the stored preference turns it off
        if (filterStorage.preferences.getBoolean("IS_ONLY_RYD_PAY_DEFAULT_ACTIVATED", true)) {
            // This runs after the stored filter, so it wins. A stored torriLorOnly = false survives
            // only when the preference is explicitly false.
            updateFilter(
                filter = filterState.value.copy(
                    torriLorOnly = true,
                ),
                options = options,
            )
        }

        // Registration comes after the state is fully set up, so a callback never sees the filter
        // before its initial adjustments.
        coreRegistry.accountListeners.add(this)
        coreRegistry.addUserListener(this)
    }

    /**
     * The open-now option depends on the user's country, so a user change recomputes the options
     * while keeping the current filter choices.
     */
    override fun onUserChanged() {
        options = createOptions()
        updateFilter(
            filter = filterState.value,
            options = options,
        )
    }

    /**
     * The wallet option depends on the account's PSP feature, so an account change rebuilds the
     * options the same way as a user change.
     */
    override fun onAccountChanged() {
        options = createOptions()
        updateFilter(
            filter = filterState.value,
            options = options,
        )
    }

    /**
     * canFilterByPayRydWallet is false if the account has no PSP feature (the safe call yields
     * null, which becomes false) or the proxy reports no subscription. canFilterByOpenNow is false
     * when the flag's country list is empty or no entry contains the user's country code.
     */
    private fun createOptions(): PoiFilterOptions = PoiFilterOptions(
        canFilterByPayRydWallet = accountModule
                .getAccountFeature<AccountFeaturePSP>(
                    accountFeatureType = AccountFeatureType.PSP,
                )?.let { PSPSubscriptionProxy.fromFeature(it) }
            ?.isSubscribed() ?: false,
        canFilterByOpenNow = featureFlags.getOpenNowFilterCountries()
            .any { it.contains(AddressCountry.parse(userModule.user?.localisation?.country).countryCode) },
    )

    /**
     * StateFlow does not emit a value equal to the current one, so reapplying unchanged options
     * does not notify collectors.
     */
    private fun updateFilter(filter: PoiFilter, options: PoiFilterOptions) {
        filterState.value = filter.copy(
            options = options,
        )
    }


}
