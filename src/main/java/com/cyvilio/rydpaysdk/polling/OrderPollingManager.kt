package com.cyvilio.rydpaysdk.polling

/**
 * Internal, so it cannot be referenced outside this module.
 */
interface OrderPollingManager
