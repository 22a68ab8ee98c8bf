/*
 * Registers the Koin singletons for the API: storage, the POI and order repositories, their use
 * cases, the order flow objects and the network client. Storage, base URL and logger can each be
 * replaced by a named override bean. Koin builds each single on its first request, so a definition
 * may depend on one declared below it. Every use case gets the same repository instance for its
 * type.
 */
package com.cyvilio.torrilor.api.core.di

import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.base.provider.CyvilioLogLevel
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.torrilor.api.core.utils.NoopTorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TorriLorApiLogger
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.data.repository.OrderRepositoryImpl
import com.cyvilio.torrilor.api.data.repository.PoiRepositoryImpl
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.domain.repository.PoiRepository
import com.cyvilio.torrilor.api.domain.usecase.AcquireOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.AuthorizeOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderWithMerchantUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase
import com.cyvilio.torrilor.api.presentation.base.TopUpInteractor
import com.cyvilio.torrilor.api.presentation.base.flow.OrderFlowManager
import com.cyvilio.torrilor.api.presentation.base.flow.OrderStateFlow
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

val torriLorModule = module {
    single<TorriLorStorage> {
        try {
            // An app can replace storage by registering a TorriLorStorage under this name. Without
            // one, Koin throws NoBeanDefFoundException and the no-op storage is used.
            get<TorriLorStorage>(named("OVERRIDE_RYD_PAY_STORAGE"))
        } catch (e: NoBeanDefFoundException) {
            // Only a missing bean falls back here; any other exception thrown while building the
            // override still propagates.
            NoopTorriLorStorage
        }
    }

    single<PoiRepository> { PoiRepositoryImpl(networkClient = get(), headersProvider = get()) }
    // Both repositories are built from the same resolved client and headers beans, so they share
    // one network configuration.
    single<OrderRepository> { OrderRepositoryImpl(networkClient = get(), headersProvider = get()) }

    single { GetPoiDetailsByIdUseCase(repository = get<PoiRepository>()) }
    single { CreateOrderWithMerchantUseCase(repository = get<OrderRepository>()) }

    // These four use cases all wrap the one OrderRepository single, so they share any state it
    // holds.
    single { GetOrderUseCase(repository = get<OrderRepository>()) }
    single { AcquireOrderUseCase(repository = get<OrderRepository>()) }
    single { AuthorizeOrderUseCase(repository = get<OrderRepository>()) }
    single { ProcessPendingOrderUseCase(repository = get<OrderRepository>()) }

    // Only the state of the single OrderStateFlow is passed in, so the interactor observes the
    // same state as every other holder of that flow object.
    single { TopUpInteractor(orderFlowManager = get(), stateFlow = get<OrderStateFlow>().state) }

    single { OrderStateFlow() }
    single { OrderFlowManager() }

    single {
        NetworkClient(
            baseUrl = getOrNull<String>(StringQualifier("OVERRIDE_RYD_PAY_API_BASE_URL")),
            logger = getOrNull<TorriLorApiLogger>(StringQualifier("OVERRIDE_RYD_PAY_LOGGER"))
                ?.let { logger ->
                    object : DefaultLogger {
                        override fun log(message: String) {
                            logger.log(message)
                        }

                        // Each call to getLogLevel flushes the supplied logger first, and the level
                        // reported is always ALL whatever that logger holds.
                        override fun getLogLevel() = logger.flush().let { CyvilioLogLevel.ALL }
                    }
                },
        )
    }
}
