/*
 * Holds the pay flow's use cases, each built on first read over one repository from the given
 * module: six over the order repository, two over the POI repository and one over the vouchers
 * repository. Use cases on the same repository share its single cached instance, and the first
 * read also runs RepositoryModule's headers check. TorriLorAppsDI builds its own RepositoryModule,
 * so its use cases share no repository instance with these.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.api.domain.usecase.ApplyDiscountUseCase
import com.cyvilio.torrilor.api.domain.usecase.AuthorizeOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.EndOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsPollingByIdUseCase
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase

class UseCasesModule(val repositories: RepositoryModule) {
    val processPendingOrderUseCase = lazy { ProcessPendingOrderUseCase(repositories.orderRepository.value) }
    val getPoiDetailsPollingByIdUseCase = lazy { GetPoiDetailsPollingByIdUseCase(repositories.poiRepository.value) }
    val getPoiDetailsByIdUseCase = lazy { GetPoiDetailsByIdUseCase(repositories.poiRepository.value) }
    val applyDiscountUseCase = lazy { ApplyDiscountUseCase(repositories.vouchersRepository.value) }
    val endOrderUseCase = lazy { EndOrderUseCase(repositories.orderRepository.value) }
    val createOrderUseCase = lazy { CreateOrderUseCase(repositories.orderRepository.value) }
    val getOrderUseCase = lazy { GetOrderUseCase(repositories.orderRepository.value) }
    val authorizeOrderUseCase = lazy { AuthorizeOrderUseCase(repositories.orderRepository.value) }
    val getLastOnGoingEvOrderUseCase = lazy { GetLastOnGoingEVOrderUseCase(repositories.orderRepository.value) }
}
