package com.cyvilio.native_tanktaler_android.feature.car_details.di

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.native_tanktaler_android.core.Core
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
    single {
        ThingsRepository(
            ResetOnLogoutScopeProvider,
            get<RestClientFactory>().createServiceWithAdapter(ThingsDataService::class.java, ThingsDataService.featureTypeFactory),
        )
    }
    single { FollowMeRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(FollowMeDataService::class.java)) }
    single { IncognitoRepository(ResetOnLogoutScopeProvider, get<RestClientFactory>().createService(IncognitoDataService::class.java)) }
    single { CoreModuleFollowMe(get(), Core.instance.registry) }
    single { CoreModuleIncognito(get(), Core.instance.registry) }

    viewModel { (uiStorage: UIStorage) ->
        val core = Core.instance
        CarDetailsViewModel(core.things, core.account, core.thingStatistics, core.gpsAlarm, uiStorage, core.registry)
    }
    viewModel { (carThingId: String) -> FollowMeViewModel(carThingId, get(), Core.instance.registry) }
    viewModel { (carThingId: String) -> IncognitoViewModel(carThingId, get(), Core.instance.things, Core.instance.registry) }
}
