/*
 * Builds the three API repositories on first read, each on the shared network client and the
 * host's headers provider. Headers are read through a getter when each repository is created, not
 * when the module is constructed, so building the module itself never throws.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import com.cyvilio.torrilor.api.data.repository.OrderRepositoryImpl
import com.cyvilio.torrilor.api.data.repository.PoiRepositoryImpl
import com.cyvilio.torrilor.api.data.repository.VouchersRepositoryImpl
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies

/**
 * RydSharedDependencies.headers must be set before a repository is first used.
 */
class RepositoryModule(networkModule: NetworkModule) {
    /**
     * Throws IllegalStateException with this message when the headers are unset. Kotlin's lazy
     * retries a failed initializer, so a repository read again after the headers are set is then
     * built.
     */
    private val headers: TorriLorApiHeadersProvider
        get() = checkNotNull(RydSharedDependencies.headers) { "TorriLor headers are not set" }

    val orderRepository: Lazy<OrderRepositoryImpl> = lazy {
        OrderRepositoryImpl(networkClient = networkModule.networkClient.value, torriLorApiHeadersProvider = headers)
    }
    val poiRepository: Lazy<PoiRepositoryImpl> = lazy {
        PoiRepositoryImpl(networkClient = networkModule.networkClient.value, torriLorApiHeadersProvider = headers)
    }
    val vouchersRepository: Lazy<VouchersRepositoryImpl> = lazy {
        VouchersRepositoryImpl(networkClient = networkModule.networkClient.value, torriLorApiHeadersProvider = headers)
    }
}
