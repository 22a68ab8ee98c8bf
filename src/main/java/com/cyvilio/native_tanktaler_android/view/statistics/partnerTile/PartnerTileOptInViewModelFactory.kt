/*
 * Builds PartnerTileOptInViewModel instances for one feature tag and one car thing, supplying an
 * OptInAPIService created from restClientFactory.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.networking.OptInAPIService

class PartnerTileOptInViewModelFactory(
    private val featureTag: String,
    private val carThingId: String,
    private val coreModuleThings: CoreModuleThings,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val restClientFactory: RestClientFactory
) : ViewModelProvider.Factory {
    /**
     * Created on the first create call and reused for every view model this factory builds.
     */
    private val optInAPIService by lazy {
        restClientFactory.createService(OptInAPIService::class.java)
    }

    /**
     * modelClass is not checked; the unchecked cast assumes the caller asked for
     * PartnerTileOptInViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PartnerTileOptInViewModel(
            optInAPIService = optInAPIService,
            partnerTileFeatureTag = featureTag,
            carThingId = carThingId,
            coroutinesDispatcherProvider = coroutinesDispatcherProvider,
            coreModuleThings = coreModuleThings
        ) as T
    }
}
