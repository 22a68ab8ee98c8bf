package com.cyvilio.torrilor.handler.factory.impl

import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager

/**
 * Holds the order interactor and the shared flow-data state manager; declares no members.
 */
class OrderCreationFactoryImpl(
    private val orderBasicInteractor: OrderBasicInteractor,
    private val libraryOrderFlowDataStateManager: LibraryOrderFlowDataStateManager,
)
