package com.cyvilio.torrilor.di.modules

class UtilsModule(
    state: StateModule,
    coroutines: CoroutinesModule,
) {
    /**
     * The formatter is given the order state, not the payment state.
     */
    val priceFormatter by lazy {
        PumpPriceFormatterImpl(
            appStateParent = state.orderState,
            appCoroutinesParent = coroutines,
        )
    }
    val clock by lazy { ClockUtilImpl() }
}
