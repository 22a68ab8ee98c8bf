package com.cyvilio.torrilor.di.modules

class TorriLorModule(
    storage: StorageModule,
    val state: StateModule,
    val managers: ManagersModule,
    val coroutines: CoroutinesModule,
    val utils: UtilsModule,
) {

    /**
     * paymentService and topUpService each get their own presenters and session service, both over
     * the same storage.
     */
    val paymentService by lazy {
        PaymentInteractorImpl(
            orderDetailsService = RydCyvilioPresenter(clientBuilder = HttpClientBuilderFlow.retrieve()),
            sessionServices = TorriLorSessionServiceImpl(
                customerDetailsService = CustomerDetailsServiceImpl(storage)
            ),
        )
    }

    val topUpService by lazy {
        TopUpInteractorImpl(
            baseUrl = HttpClientBuilderFlow.BASE_URL_PROD,
            paymentService = RydCyvilioPresenter(clientBuilder = HttpClientBuilderFlow.retrieve()),
            receiptService = RydCyvilioPresenter(clientBuilder = HttpClientBuilderFlow.retrieve()),
            sessionService = TorriLorSessionServiceImpl(
                customerDetailsService = CustomerDetailsServiceImpl(storage)
            ),
        )
    }

    /**
     * orderId and customerData are read only once, on first access, so later order-state changes
     * are not seen. The cast throws unless the state holds a ScreenStateFlow at that moment.
     */
    val paymentSession by lazy {
        PaymentSessionImpl(
            topUpService = topUpService,
            orderId = (state.orderState.value as ScreenStateFlow).reference,
            customerData = (state.orderState.value as ScreenStateFlow).userId
        )
    }

    /**
     * The same rule applies here: userId is fixed at first access and needs a ScreenStateFlow.
     */
    val receiptService by lazy {
        ReceiptManagerCommand(
            topUpService = topUpService, userId = (state.orderState.value as ScreenStateFlow).userId
        )
    }

}
