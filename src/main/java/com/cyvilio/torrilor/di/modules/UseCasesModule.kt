package com.cyvilio.torrilor.di.modules

class UseCasesModule(val repositories: RepositoryModule) {
    val getFuelPrices by lazy {
        GetFuelPricesUseCase(rydRepositoryRyd = repositories.priceRepository)
    }
    val getVouchers by lazy {
        GetVouchersUseCase(rydRepositoryRyd = repositories.voucherRepository)
    }
    /**
     * getPoiDetails, getPumpFuelTypes and fetchActivePoi all share the one lazily built
     * poiRepository.
     */
    val getPoiDetails by lazy {
        GetPoiDetailsUseCase(rydRepositoryRyd = repositories.poiRepository)
    }
    val getPumpFuelTypes by lazy {
        GetPumpFuelTypesUseCase(rydRepositoryRyd = repositories.poiRepository)
    }
    /**
     * Order creation, cancellation, payment and login all go through the same orderRepository
     * instance.
     */
    val createOrder by lazy {
        CreateOrderUseCase(rydRepositoryRyd = repositories.orderRepository)
    }
    val cancelOrder by lazy {
        CancelOrderUseCase(rydRepositoryRyd = repositories.orderRepository)
    }

    val payOrder by lazy {
        PayOrderUseCase(rydRepositoryRyd = repositories.orderRepository)
    }
    val fetchActivePoi by lazy {
        FetchActivePoiUseCase(poiRepositoryRyd = repositories.poiRepository)
    }
    val loginUser by lazy {
        LoginUserUseCase(orderRepository = repositories.orderRepository)
    }
}
