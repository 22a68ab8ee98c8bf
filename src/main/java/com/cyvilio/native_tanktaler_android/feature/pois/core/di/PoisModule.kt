/*
 * Registers the points-of-interest dependencies with Koin: one shared repository, a set of use
 * cases and an interactor rebuilt on every injection, and three view models. Koin matches each
 * get() by type when a definition is first requested, so the order of declarations does not
 * matter. Every get() still needs a matching definition in this or another loaded module, or
 * resolution fails at runtime.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.core.di

import org.koin.dsl.binds
import org.koin.core.qualifier.named
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoisRepository
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.ApplyFiltersOnPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.BuildPoiEntitiesWithFlyOutsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.FilterPoisByVisibleRegionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMapPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMatchingPoiProductOfferingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoisPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetSelectedFuelFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.HasMatchingPoiProductOfferingUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledEvChargingAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledFilterAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.IsEvEnabledUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The definitions take effect only once this module is loaded into Koin, for example through the
 * modules list given to startKoin.
 */
val poisModule = module {
    // A single instance is shared by all consumers and also bound to both repository interfaces,
    // so asking for PoiCollectionRepository or PoiDetailRepository returns this same object. Its
    // first argument is looked up by the networkClient qualifier, so a definition under that name
    // must exist.
    single { PoisRepository(get(named("networkClient")), get(), get()) } binds arrayOf(PoiCollectionRepository::class, PoiDetailRepository::class)
    // Factory definitions create a fresh instance for each injection.
    factory { PoiDetailsInteractor(get()) }
    factory { FilterNearbyTorriLorPoiCollectionUseCase() }
    factory { GetEnabledEvChargingAccountFeatureFlowUseCase(get()) }
    factory { IsEvEnabledUseCase(get(), get()) }

    factory { GetEnabledFilterAccountFeatureFlowUseCase(get()) }

    factory { GetSelectedFuelFilterPreferencesUseCase(get()) }
    factory { GetPoisPreferencesUseCase(get(), get(), get()) }

    factory { GetPoiCollectionWithCalculatedDistanceUseCase() }
    factory { GetMapPoisUseCase(get()) }
    factory { FilterPoisByVisibleRegionUseCase(get()) }
    // The use case is used as a value rather than constructed, so every injection returns the same
    // object despite the factory.
    factory { EvaluateShouldRequestPoisUseCase }
    // Because of the lookup below, this definition resolves only while
    // HasMatchingPoiProductOfferingUseCase stays registered further down in this module.
    factory {
        // The dependency is resolved even though the use case is built without arguments
        get<HasMatchingPoiProductOfferingUseCase>()
        ApplyFiltersOnPoisUseCase()
    }
    factory {
        // The dependency is resolved even though the use case is built without arguments
        get<GetMatchingPoiProductOfferingsUseCase>()
        BuildPoiEntitiesWithFlyOutsUseCase()
    }

    factory { HasMatchingPoiProductOfferingUseCase }
    factory { GetMatchingPoiProductOfferingsUseCase() }

    // viewModel ties each instance to the Android ViewModel lifecycle. Each get() is resolved by
    // type, so the number of get() calls has to match the constructor's parameters.
    viewModel { PoiDetailsViewModel(get(), get(), get(), get()) }
    viewModel { PoisMapViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { PoiListViewModel(get(), get(), get(), get(), get(), get()) }
}
