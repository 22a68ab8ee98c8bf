package com.cyvilio.torrilor.sdk

import com.cyvilio.torrilor.manager.OrderFlowManager
import com.cyvilio.rydpaysdk.sdk.ActionsController

/**
 * Has no body, so it relies entirely on ActionsController's default members.
 */
class ActionsControllerImpl(private val orderFlowManager: OrderFlowManager) : ActionsController
