/*
 * A Koin module registers Core's things, eCall and registry objects as singletons. It builds
 * repositories and the EasyPark API from services that the injected RestClientFactory creates. It
 * also defines three view models that take a parameter from the caller. Koin runs each
 * definition's lambda when it is first resolved, so Core.instance and RestClientFactory are read
 * at that point, not when the module loads.
 */
package com.cyvilio.native_tanktaler_android.core.pair

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkAPIService
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkNowViewModel
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsViewModel
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme
import com.cyvilio.native_tanktaler_android.core.things.DongleRepository
import com.cyvilio.native_tanktaler_android.core.things.TransferDongleDataService
import com.cyvilio.native_tanktaler_android.core.vehicle.VehicleDataRepository
import com.cyvilio.native_tanktaler_android.core.vehicle.VehicleDataService
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleConfiguration
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.networking.OptInAPIService
import com.cyvilio.native_tanktaler_android.networking.OptInRepository
import com.cyvilio.ryd.utils.SystemTimeProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The dongle pairing, eCall and EasyPark screens of the car part: the repositories and view models
 * they inject. The car data screen passes the car's ymme aspect (or null) as the view model's
 * parameter.
 */
val pairingModule = module {
    // Each single is built once on first request and then shared; these three hand out Core's
    // existing instances rather than creating new ones.
    single { Core.instance.things }
    single { Core.instance.eCall }
    single { Core.instance.registry }
    single { DongleRepository(get<RestClientFactory>().createService(TransferDongleDataService::class.java)) }
    single {
        VehicleDataRepository(
            get<RestClientFactory>().createService(VehicleDataService::class.java),
            object : SystemTimeProvider {
                override fun currentTimeMillis() = System.currentTimeMillis()
            },
        )
    }
    single { OptInRepository(get<RestClientFactory>().createService(OptInAPIService::class.java)) }
    single { get<RestClientFactory>().createService(EasyParkAPIService::class.java) }
    // carThingId comes from the parameters given when the view model is requested. The two get()
    // arguments are resolved by type, while Core.instance.things is passed directly.
    viewModel { (carThingId: String) -> EasyParkNowViewModel(get(), get(), carThingId, Core.instance.things) }
    // getOrNull falls back to a new ProfileNavigator when none is registered, so this view model
    // can still be created without a ProfileNavigator definition.
    viewModel { (carThingId: String) ->
        EasyParkSettingsViewModel(get(), get(), carThingId, Core.instance.things, getOrNull() ?: ProfileNavigator())
    }
    // A null ymme gives a default VehicleConfiguration(). Otherwise vehicleConfiguration maps it:
    // for example, a makerId of "12" becomes 12, while "abc" or null becomes -1.
    viewModel { (ymme: CarThingAspectYmme?) ->
        VehicleViewModel(get<CoroutinesDispatcherProvider>(), ymme?.let { vehicleConfiguration(it) } ?: VehicleConfiguration(), get())
    }
}

/** The car's current make, model, fuel type, vehicle and year; an unknown id is -1. */
private fun vehicleConfiguration(ymme: CarThingAspectYmme) = VehicleConfiguration(
    ymme.makerId?.toLongOrNull() ?: -1, ymme.maker.orEmpty(),
    ymme.modelId?.toLongOrNull() ?: -1, ymme.model.orEmpty(),
    ymme.carFuelId?.toLongOrNull() ?: -1, ymme.fuelDisplayName.orEmpty(),
    ymme.vehicleId?.toLongOrNull() ?: -1, ymme.year ?: -1,
)
