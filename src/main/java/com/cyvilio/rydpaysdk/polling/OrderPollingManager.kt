package com.cyvilio.rydpaysdk.polling

/**
 * Internal, so it cannot be referenced outside this module.
 */
internal interface OrderPollingManager
