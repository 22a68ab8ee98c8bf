package com.cyvilio.rydpaysdk.inner_flow

/**
 * High-level manager of the order data inside the library flow.
 */
interface LibraryOrderFlowDataStateManager
