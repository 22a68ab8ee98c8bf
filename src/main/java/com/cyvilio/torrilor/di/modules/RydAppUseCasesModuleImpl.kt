package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderUseCase

/**
 * The use cases the app reaches outside a pay flow (ongoing EV order banner, finishing an order).
 */
class RydAppUseCasesModuleImpl(
    private val repositoryModule: RepositoryModule
) : RydAppUseCasesModule {
    val getLastOnGoingEVOrderUseCase = lazy { GetLastOnGoingEVOrderUseCase(repositoryModule.orderRepository.value) }
    val updateOrderUseCase = lazy { UpdateOrderUseCase(repositoryModule.orderRepository.value) }
}
