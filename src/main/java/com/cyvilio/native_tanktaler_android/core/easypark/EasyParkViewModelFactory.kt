/*
 * Builds the EasyPark view models from shared dependencies. The settings model gets an opt-in
 * repository, the EasyPark API service, the car id, the things module and a new navigator. Any
 * other requested class gets the EasyPark-now model.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.networking.OptInAPIService
import com.cyvilio.native_tanktaler_android.networking.OptInRepository

class EasyParkViewModelFactory(
        private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
        private val carThingId: String,
        private val coreModuleThings: CoreModuleThings,
        private val restClientFactory: RestClientFactory
) : ViewModelProvider.Factory {
    /**
     * Created on first use, so a factory that only ever builds the now-model never creates this
     * service.
     */
    private val optInAPIService by lazy {
        restClientFactory.createService(OptInAPIService::class.java)
    }

    private val easyParkAPIService by lazy {
        restClientFactory.createService(EasyParkAPIService::class.java)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches by class name; every other class falls through to the now-model, which is cast
        // to T without a check.
        return if (modelClass.name == EasyParkSettingsViewModel::class.java.name) {
            EasyParkSettingsViewModel(
                    OptInRepository(optInAPIService),
                    easyParkAPIService,
                    carThingId,
                    coreModuleThings,
                    ProfileNavigator()
            ) as T
        } else {
            EasyParkNowViewModel(coroutinesDispatcherProvider, easyParkAPIService, carThingId, coreModuleThings) as T
        }
    }
}
