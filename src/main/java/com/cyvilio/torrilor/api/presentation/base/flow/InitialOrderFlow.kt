/*
 * Runs the creation phase of a top-up. An init command either resumes an order saved within the
 * last hour for the same poi, or fetches the poi details and turns them into the pump and fuel
 * pre-selection. A create command then creates an order together with its merchant. Results are
 * written into the `data` inherited from OrderFlow and saved through `storage`. They are published
 * on `stateFlow.state`, and control then passes to the manual or automatic flow through the state
 * handler. InitTopUp must come first, because both create commands read thingId, poiId and
 * poiCountry, and only InitTopUp and a successful poi details fetch set these.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrderProduct
import com.cyvilio.torrilor.api.domain.model.orders.requests.GetMerchant
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderWithMerchantUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.PreSelectionOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PriceAuthorizationLimitsEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity

import java.util.Locale

import org.koin.core.component.get

/**
 * Handles the Creating commands on top of OrderFlow. The three use cases are taken from Koin with
 * get() when the flow is constructed, and this flow cancels their workers when it is disposed.
 */
class InitialOrderFlow(stateSwitchHandler: FlowStateSwitchHandler) : OrderFlow(stateSwitchHandler) {

    private val createOrderWithMerchantUseCase: CreateOrderWithMerchantUseCase = get()
    private val getOrderUseCase: GetOrderUseCase = get()
    private val getPoiDetailsUseCase: GetPoiDetailsByIdUseCase = get()

    /**
     * Runs the base cleanup first, then cancels the worker of each use case this flow starts, so
     * requests from this flow are cancelled along with it.
     */
    override fun dispose() {
        super.dispose()

        getPoiDetailsUseCase.worker.cancel()
        createOrderWithMerchantUseCase.createOrderWorker.cancel()
        getOrderUseCase.worker.cancel()
    }

    /**
     * The base class sees every command first. Commands not matched below get no further handling
     * here.
     */
    override fun onTopUpCommand(topUpCommand: TopUpCommand) {
        super.onTopUpCommand(topUpCommand)

        when (topUpCommand) {
            is TopUpCommand.Creating.InitTopUp -> {
                val thingId = topUpCommand.thingId
                val poiId = topUpCommand.poiId
                // thingId and poiId are stored straight away because the CreateOrder payloads
                // built by the create commands read them from data.
                data = data.copy(thingId = thingId, poiId = poiId)

                // Set only when a stored order is taken over. It decides between resuming that
                // order and starting a fresh pre-selection.
                var restoredOrder = false
                // A null result means nothing is stored, so the flow goes straight to fetching poi
                // details.
                val storedOrderData = storage.load()
                if (storedOrderData != null) {
                    val now = System.currentTimeMillis()
                    val currentPoiId = data.poiId
                    // If the command had no poiId, the stored record is neither resumed nor
                    // cleared, and the pre-selection path runs.
                    if (currentPoiId != null) {
                        // a stored order is only resumed for the same poi within one hour
                        val isRecent = now - storedOrderData.timestamp < 1_000L * 60 * 60
                        // The limit is 1,000 × 60 × 60 = 3,600,000 ms. A record saved 59 minutes
                        // ago at the same poi is resumed. One saved 61 minutes ago, or at another
                        // poi, goes to the else branch and is deleted.
                        if (storedOrderData.poiId == currentPoiId && isRecent) {
                            // Only the order id is known from storage, so type and state are
                            // UNKNOWN placeholders until getOrderUseCase loads the real order
                            // below.
                            val restoredData = data.copy(
                                    order = Order(
                                            storedOrderData.orderId,
                                            OrderType.UNKNOWN,
                                            OrderState.UNKNOWN,
                                            null,
                                            null,
                                            null,
                                            null
                                    ),
                                    paymentMethodInformation = storedOrderData.paymentMethodInformation
                            )
                            data = restoredData
                            val storedPrice = storedOrderData.price
                            // A stored price exists only for automatic orders, and it is used to
                            // rebuild the AuthorizeOrder. Manual orders are saved without a price,
                            // so their authorizeOrder stays null. Missing device data or payment
                            // token become empty strings.
                            data = if (storedPrice != null) {
                                val priceDomain = Price(
                                        currency = storedPrice.currency,
                                        amount = storedPrice.amount,
                                        formatted = storedPrice.formatted
                                )
                                restoredData.copy(
                                        authorizeOrder = AuthorizeOrder(
                                                amount = priceDomain,
                                                deviceData = data.deviceData ?: "",
                                                paymentMethod = data.paymentMethodInformation?.token ?: ""
                                        )
                                )
                            } else {
                                restoredData.copy(authorizeOrder = null)
                            }
                            restoredOrder = true
                        } else {
                            // The stored order is for another poi or is too old, so it is
                            // discarded before the fresh flow starts.
                            storage.clear()
                        }
                    }
                }

                if (restoredOrder) {
                    // Tells observers that an existing order is being loaded, passing the restored
                    // payment method information.
                    stateFlow.state.value = TopUpState.Creating.LoadingExistingOrder(data.paymentMethodInformation)
                    val order = data.order
                    if (order != null) {
                        // On success, the placeholder order is replaced with the fetched one and
                        // the flow is routed by its type. A type still UNKNOWN is treated as
                        // unrecoverable, and any other type leaves the state unchanged.
                        getOrderUseCase.execute(
                                order.id,
                                { result ->
                                    data = data.copy(order = result)
                                    when (result.type) {
                                        OrderType.MANUAL -> stateHandler.switchState(FlowState.ManualFlow)
                                        OrderType.AUTOMATIC -> stateHandler.switchState(FlowState.AutoFlow)
                                        OrderType.UNKNOWN -> handleError(TorriLorError.OrderUnrecoverableError)
                                        else -> Unit
                                    }
                                },
                                {
                                    // Every failure while fetching the resumed order is reported
                                    // as OrderUnrecoverableError, not as the original error.
                                    handleError(TorriLorError.OrderUnrecoverableError)
                                }
                        )
                    } else {
                        // Without an order id there is nothing to resume, so the error state is
                        // published and the flow is closed.
                        stateFlow.state.value = TopUpState.Error(TorriLorError.OrderUnrecoverableError)
                        closeFlow()
                    }
                } else {
                    // get poi details
                    getPoiDetailsUseCase.execute(
                            doOnSuccess = { poi ->
                                data = data.copy(poiCountry = poi.country)
                                stateFlow.state.value = TopUpState.Creating.LoadedPreSelection(
                                        PreSelectionOverviewEntity(
                                                thingId,
                                                poiId,
                                                poi.pumps.map { pump ->
                                                    val fuelTypes = pump.fuelTypes.map { pumpFuelType ->
                                                        // real-time prices are matched to fuel types by name, ignoring case
                                                        val realTimePrice = pump.realTimePrices.firstOrNull {
                                                            // The first real-time price whose fuel type name
                                                            // matches, ignoring case, is used. For example,
                                                            // "Diesel" matches "DIESEL". If nothing matches, the
                                                            // fuel type is shown without a price.
                                                            it.fuelType.lowercase(Locale.ROOT) ==
                                                                    pumpFuelType.fuelType.lowercase(Locale.ROOT)
                                                        }
                                                        PumpFuelTypeEntity(
                                                                pumpFuelType.id,
                                                                pumpFuelType.fuelType,
                                                                pumpFuelType.name,
                                                                realTimePrice?.price?.let {
                                                                    PriceEntityMapper.mapPriceToPriceEntity(it)
                                                                }
                                                        )
                                                    }
                                                    // A pump without authorization limits gets null
                                                    // limits. Otherwise min, max and every preset price
                                                    // are converted to entities.
                                                    val limits = pump.priceAuthorizationLimits?.let { limits ->
                                                        PriceAuthorizationLimitsEntity(
                                                                PriceEntityMapper.mapPriceToPriceEntity(limits.minPrice),
                                                                PriceEntityMapper.mapPriceToPriceEntity(limits.maxPrice),
                                                                limits.presetPrices.map {
                                                                    PriceEntityMapper.mapPriceToPriceEntity(it)
                                                                }
                                                        )
                                                    }
                                                    // Each domain pump becomes one PumpEntity, keeping
                                                    // its availability and prepaid flags.
                                                    PumpEntity(
                                                            pump.id,
                                                            pump.name,
                                                            pump.isAvailable,
                                                            pump.isPrepaid,
                                                            limits,
                                                            fuelTypes
                                                    )
                                                }
                                        )
                                )
                            },
                            doOnError = { error ->
                                if (stateFlow.state.value !is TopUpState.Creating.LoadedPreSelection) {
                                    // The worker is cancelled only if the pre-selection has not
                                    // been shown yet. The error is passed to handleError in both
                                    // cases.
                                    getPoiDetailsUseCase.worker.cancel()
                                }
                                handleError(error)
                            },
                            poiId
                    )
                }
            }

            is TopUpCommand.Creating.PreSelectionStarted -> {
                // Cancels the poi details worker started by InitTopUp.
                getPoiDetailsUseCase.worker.cancel()
            }

            is TopUpCommand.Creating.CreateManualOrder -> {
                val productId = topUpCommand.productId
                // The creating state is published before the request is built.
                stateFlow.state.value = TopUpState.Creating.CreatingManualOrder(productId)

                // Each error() call throws IllegalStateException if InitTopUp, or the poi details
                // fetch for poiCountry, has not run. A manual order has no pump detail.
                val orderPayload = CreateOrder(
                        deviceId = data.thingId ?: error("there was no thingId set"),
                        posId = data.poiId ?: error("there was no poiId set"),
                        products = listOf(CreateOrderProduct(
                                productId = productId,
                                pumpDetail = null
                        ))
                )
                val getMerchantPayload = GetMerchant(
                        poiCountry = data.poiCountry ?: error("there was no poiCountry set")
                )

                // On success, the order is saved with no price and no payment method before the
                // state switch. A later InitTopUp therefore resumes it without an AuthorizeOrder.
                // The overview shown to observers is extended with the merchant id and country
                // code.
                createOrderWithMerchantUseCase.execute(
                        doOnSuccess = { (order, merchant) ->
                            data = data.copy(order = order, merchant = merchant)
                            storage.save(
                                    OrderPersistence(
                                            orderId = order.id,
                                            poiId = orderPayload.posId,
                                            timestamp = System.currentTimeMillis(),
                                            price = null,
                                            paymentMethodInformation = null
                                    )
                            )
                            stateFlow.state.value = TopUpState.Creating.CreatedOrder(
                                    OrderOverviewEntityMapper.mapOrderToOrderOverviewEntity(order, false).copy(
                                            merchantId = merchant.merchantId,
                                            countryCode = merchant.countryCode,
                                    )
                            )
                            stateHandler.switchState(FlowState.ManualFlow)
                        },
                        doOnError = ::handleError,
                        requestParams = Pair(orderPayload, getMerchantPayload)
                )
            }

            is TopUpCommand.Creating.CreateAutomaticOrder -> {
                // The creating state is published before any command fields are read or the
                // request is built.
                stateFlow.state.value =
                    TopUpState.Creating.CreatingAutomaticOrder(topUpCommand.productId)

                val productId = topUpCommand.productId
                val pumpNumber = topUpCommand.productDetail
                val price = topUpCommand.priceEntity
                // The price entity from the command is converted to a domain Price. It is used
                // both for the AuthorizeOrder and, converted back, for the saved record.
                val priceDomain = Price(
                    currency = price.currency,
                    amount = price.amount,
                    formatted = price.formatted
                )
                val paymentMethodInformation = topUpCommand.paymentMethodInformation
                val deviceData = topUpCommand.deviceData

                // The payment method is stored before the request. Device data replaces the
                // current value only when the command supplies one, so an earlier value survives a
                // null.
                data = data.copy(paymentMethodInformation = paymentMethodInformation)

                deviceData?.let {
                    data = data.copy(deviceData = deviceData)
                }

                // Unlike the manual order, the product carries the pump detail from the command.
                // Missing thingId, poiId or poiCountry throws before any request is sent.
                val orderPayload = CreateOrder(
                    deviceId = data.thingId ?: error("there was no thingId set"),
                    posId = data.poiId ?: error("there was no poiId set"),
                    products = listOf(
                        CreateOrderProduct(
                            productId = productId,
                            pumpDetail = pumpNumber
                        )
                    )
                )
                val merchantPayload = GetMerchant(
                    poiCountry = data.poiCountry ?: error("there was no poiCountry set")
                )

                // On success, data gets the order, merchant, payment method and an AuthorizeOrder
                // built from the chosen price. The price and payment method are also saved, which
                // lets InitTopUp rebuild the authorization within the hour. Only then does the
                // flow switch to AutoFlow. This overview, unlike the manual one, carries no
                // merchant fields.
                createOrderWithMerchantUseCase.execute(
                    doOnSuccess = { (order, merchant) ->
                        data = data.copy(
                            order = order,
                            merchant = merchant,
                            authorizeOrder = AuthorizeOrder(
                                paymentMethod = paymentMethodInformation.token,
                                amount = priceDomain,
                                deviceData = data.deviceData ?: ""
                            ),
                            paymentMethodInformation = paymentMethodInformation
                        )
                        storage.save(
                            OrderPersistence(
                                orderId = order.id,
                                poiId = orderPayload.posId,
                                timestamp = System.currentTimeMillis(),
                                price = PriceEntityMapper.mapPriceToPriceEntity(priceDomain),
                                paymentMethodInformation = paymentMethodInformation
                            )
                        )
                        stateFlow.state.value =  TopUpState.Creating.CreatedOrder(
                            OrderOverviewEntityMapper.mapOrderToOrderOverviewEntity(order, false)
                        )

                        stateHandler.switchState(FlowState.AutoFlow)
                    },
                    doOnError = {
                        handleError(it)
                    },
                    requestParams = Pair(orderPayload, merchantPayload)
                )
            }
        }
    }
}
