/*
 * Registers with Koin the objects behind the car and vehicle screens. One RestClientFactory single
 * builds the Retrofit service for every repository single, and the follow-me and incognito core
 * modules take their first argument from Koin, along with Core's registry. Each view model gets
 * its id or UIStorage as a definition parameter and reads Core.instance's members each time one is
 * created. Koin builds singles on first request, so Core.instance must be set up before any of
 * these is first resolved.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.di

import android.os.Build
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.api.RetrofitClientFactory
import com.cyvilio.native_tanktaler_android.core.UnauthorizedInterceptor
import com.cyvilio.native_tanktaler_android.core.ecall.XCallAPIService
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.events.EventDataService
import com.cyvilio.native_tanktaler_android.core.events.EventRepository
import com.cyvilio.native_tanktaler_android.core.pair.DonglePairingDataService
import com.cyvilio.native_tanktaler_android.core.pair.DonglePairingRepository
import com.cyvilio.native_tanktaler_android.core.shop.ShopDataService
import com.cyvilio.native_tanktaler_android.core.shop.ShopItemsRepository
import com.cyvilio.native_tanktaler_android.core.user.UsersDataService
import com.cyvilio.native_tanktaler_android.core.user.UsersRepository
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe
import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito
import com.cyvilio.native_tanktaler_android.core.follow_me.FollowMeDataService
import com.cyvilio.native_tanktaler_android.core.follow_me.FollowMeRepository
import com.cyvilio.native_tanktaler_android.core.incognito.IncognitoDataService
import com.cyvilio.native_tanktaler_android.core.incognito.IncognitoRepository
import com.cyvilio.native_tanktaler_android.core.things.ThingsDataService
import com.cyvilio.native_tanktaler_android.core.things.ThingsRepository
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.CarDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.follow_me.FollowMeViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileParamsNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleTabOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.VehicleEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar.VehicleAvatarViewModel
import com.cyvilio.native_tanktaler_android.feature.incognito.IncognitoViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ResetOnLogoutScopeProvider
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The car screens of the profile part: car details, follow-me and incognito, with the car data
 * and the follow-me and incognito modules behind them. The screens pass the car (or the UI
 * storage) as the view model's parameter.
 */
val carDetailsModule = module {
    // The REST client of the car screens' Retrofit services; a 401 ends the session through Core.
    single<RestClientFactory> {
        // SDK_INT is read when this single is first built. Koin resolves the two get() calls from
        // the constructor's parameter types, so both types must be bound in a loaded module.
        RetrofitClientFactory(Build.VERSION.SDK_INT, get(), UnauthorizedInterceptor(Core.instance), get())
    }
    // Each repository gets its own service object from the shared factory. The event, shop,
    // pairing, things, follow-me and incognito repositories take ResetOnLogoutScopeProvider as
    // their first argument, while XCallRepository and UsersRepository are built without it.
    single { EventRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(EventDataService::class.java)) }
    single { XCallRepository(get<RestClientFactory>().createService(XCallAPIService::class.java)) }
    single { UsersRepository(get<RestClientFactory>().createService(UsersDataService::class.java)) }
    single { ShopItemsRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(ShopDataService::class.java)) }
    single { DonglePairingRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(DonglePairingDataService::class.java)) }
    single {
        // The only service here built with createServiceWithAdapter, which passes
        // ThingsDataService.featureTypeFactory instead of using the plain createService.
        ThingsRepository(
            ResetOnLogoutScopeProvider,
            get<RestClientFactory>().createServiceWithAdapter(ThingsDataService::class.java, ThingsDataService.featureTypeFactory),
        )
    }
    single { FollowMeRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(FollowMeDataService::class.java)) }
    single { IncognitoRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(IncognitoDataService::class.java)) }
    // get() is typed by the constructor's first parameter. Because these are singles, each is
    // built once, on first request, and then shared.
    single { CoreModuleFollowMe(get(), Core.instance.registry) }
    single { CoreModuleIncognito(get(), Core.instance.registry) }

    // Callers must pass the UIStorage with parametersOf, because resolving without it fails when
    // Koin destructures the parameters. Core's members are read for each new view model, not
    // captured when the module loads.
    viewModel { (uiStorage: UIStorage) ->
        val core = Core.instance
        CarDetailsViewModel(core.things, core.account, core.thingStatistics, core.gpsAlarm, uiStorage, core.registry)
    }
    // Both take the car's thing id as a String parameter, so one definition serves every car and
    // each view model gets the id its screen passes.
    viewModel { (carThingId: String) -> FollowMeViewModel(carThingId, get(), Core.instance.registry) }
    viewModel { (carThingId: String) -> IncognitoViewModel(carThingId, get(), Core.instance.things, Core.instance.registry) }

    // The vehicle screens of the profile: their navigators, the vehicle page, the car's edit form and the analytics
    // tracker the EasyPark settings screen logs to (core/analytics; appModule binds core/common's).
    single { ProfileNavigator() }
    single { AnalyticsTracker() }
    // Definition order in the module does not matter, because resolution happens when the view
    // model is requested, after the whole module is loaded.
    viewModel { (thingId: String) -> VehicleEditViewModel(thingId, Core.instance.things, get()) }
    // Like ProfileNavigator, this is a single, so every screen that asks for it gets the same
    // instance.
    single { ProfileParamsNavigator() }
    viewModel { (thingId: String) -> VehicleTabOverviewViewModel(thingId, Core.instance.things, Core.instance.registry, get(), get()) }
    viewModel { (thingId: String) -> VehicleAvatarViewModel(thingId, Core.instance.things, get()) }
}
