package com.cyvilio.torrilor.di.modules

class RepositoryModule(networkModule: NetworkModule) {

    val priceRepository by lazy { PriceRepositoryImpl() }
    val voucherRepository by lazy { VoucherRepositoryImpl() }
    /**
     * poiRepository and orderRepository each build their own client and presenter, so nothing is
     * shared between them.
     */
    val poiRepository by lazy {
        PoiRepositoryImpl(
            service = app.torrilor.network.RydCyvilioPresenter(
                clientBuilder = app.torrilor.network.HttpClientBuilderFlow(networkModule).retrieve()
            ),
        )
    }
    val orderRepository by lazy {
        OrderRepositoryImpl(
            service = app.torrilor.network.RydCyvilioPresenter(
                clientBuilder = app.torrilor.network.HttpClientBuilderFlow(networkModule).retrieve()
            ),
        )
    }

}
