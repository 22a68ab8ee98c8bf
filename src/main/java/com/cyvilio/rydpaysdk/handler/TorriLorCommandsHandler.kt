/*
 * Commands that drive the library: handling a top-up command, creating an order, and authorizing
 * it with optional user details and authorization type.
 */
package com.cyvilio.rydpaysdk.handler

import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails

/**
 * Interface to control the library.
 */
interface TorriLorCommandsHandler {
    fun handleCommand(command: TopUpCommand)

    fun createOrder()

    fun authorizeOrder(userDetails: UserDetails?, authorizeDataType: AuthorizeType?)
}
