/*
 * Restores an existing top-up order into the library's flow state. handle tracks an optional
 * analytics event, writes the top-up type into the user selection, then loads POI details before
 * the order. The POI step stores pumps, wash packages and EV chargers in the flow data and
 * publishes a RecoveringOrder state. The order step reads those stored chargers to find an
 * emergency number, so it depends on the POI step running first. Either step fails the order with
 * OrderUnrecoverableError when its use case returns an error.
 */
package com.cyvilio.torrilor.handler.commands.impl

import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.InitTopUpEvent
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.usecase.GetOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase
import com.cyvilio.torrilor.api.presentation.mapper.toCarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.mapper.toEvChargerEntity
import com.cyvilio.torrilor.api.presentation.mapper.PumpEntityMapper
import com.cyvilio.torrilor.manager.exts.findPaymentMethodInformation
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

class InitExistingTopUpHandler(
    private val poiId: String,
    private val topUpType: TopUpType,
    private val orderId: String,
    private val orderFlowStateManager: LibraryOrderFlowDataStateManager,
    private val orderBasicInteractor: OrderBasicInteractor,
    private val analyticsTracker: RydAnalyticsTracker?,
    private val torriLorStorage: TorriLorStorage
) : CommandHandler {
    /**
     * Both use cases are resolved from the TorriLor DI container once, when the handler is
     * constructed.
     */
    private val getOrderUseCase: GetOrderUseCase = TorriLor.getTorriLorDI().useCases.getOrderUseCase.value
    private val getPoiDetailsByIdUseCase: GetPoiDetailsByIdUseCase = TorriLor.getTorriLorDI().useCases.getPoiDetailsByIdUseCase.value


    /**
     * POI data is loaded first because loadOrder looks up EV chargers that loadPoiData writes into
     * the flow data.
     */
    suspend fun loadData() {
        loadPoiData()
        loadOrder()
    }

    suspend fun loadOrder() {
        // Load the order
        when (val result = getOrderUseCase.execute(orderId)) {
            is TorriLorResult.Error -> orderBasicInteractor.failOrder(torriLorError = TorriLorError.OrderUnrecoverableError, resetState = true)
            is TorriLorResult.Success -> {
                // The cast throws ClassCastException if the manager is any other
                // LibraryOrderFlowDataStateManager implementation.
                val currentManager = orderFlowStateManager as LibraryFlowStateManagerImpl

                // Recover EvCharger order data from pre-loaded POI entity
                if (topUpType == TopUpType.EV) {
                    // Picks the first stored charger whose id equals the order's product id. The
                    // result is null when no chargers are stored, none matches, or the matching
                    // charger has no emergency number.
                    val emergencyNumber = currentManager.getFlowData().evChargers?.firstOrNull {
                        it.id == result.data.product?.id
                    }?.emergencyNumber

                    // OrderRecovered is posted only when a number was found. Without one, no event
                    // is posted, but the order is still stored below.
                    if (emergencyNumber != null) {
                        orderBasicInteractor.postActionEvent(
                            TopUpActionEventResult.OrderRecovered(
                                emergencyPhoneNumber = emergencyNumber
                            )
                        )
                    }
                }

                // The loaded order is written into the flow data for every top-up type, not only
                // EV.
                currentManager.updateFlowDataWith {
                    copy(order = result.data)
                }
            }
        }
    }

    suspend fun loadPoiData() {
        when (val result = getPoiDetailsByIdUseCase.execute(poiId)) {
            is TorriLorResult.Error -> {
                orderBasicInteractor.failOrder(torriLorError = TorriLorError.OrderUnrecoverableError, resetState = true)
            }

            is TorriLorResult.Success -> {
                val pointOfSale = result.data
                // Each POI list is mapped to its entity form. The three lists then replace
                // whatever pumps, wash packages and chargers the flow data held before.
                val pumpList = pointOfSale.pumps.map { pump ->
                    PumpEntityMapper.toPumpEntity(pump)
                }
                val washPackageList = pointOfSale.washPackage.map { it.toCarWashPackageEntity() }
                val evChargerList = pointOfSale.evCharger.map { it.toEvChargerEntity() }
                (orderFlowStateManager as LibraryFlowStateManagerImpl).updateFlowDataWith {
                    copy(
                        pumps = pumpList,
                        carWashPackages = washPackageList,
                        evChargers = evChargerList,
                    )
                }

                // The state is published after the flow data is updated. Payment method
                // information is taken from the current user selection.
                orderBasicInteractor.publishState(
                    TopUpState.RecoveringOrder(
                        paymentMethodInformation = orderFlowStateManager.getUserSelection().findPaymentMethodInformation(),
                        torriLorActivePoiDetails = pointOfSale.torriLorActivePoiDetails,
                        openingHours = pointOfSale.openingHours,
                        topUpType = topUpType
                    )
                )
            }
        }
    }

    override suspend fun handle() {
        // Tracking is skipped when no tracker was given. A missing thingId is sent as an empty
        // string.
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent(
                InitTopUpEvent(
                    poiId = poiId,
                    thingId = orderFlowStateManager.getUserSelection().thingId.orEmpty(),
                    topUpType = topUpType.toString(),
                )
            )
        }

        (orderFlowStateManager as LibraryFlowStateManagerImpl).updateUserSelectionWith {
            // The constructor's topUpType overwrites any type already in the user selection before
            // loading starts.
            copy(
                topUpType = topUpType
            )
        }
        loadData()
    }

}
