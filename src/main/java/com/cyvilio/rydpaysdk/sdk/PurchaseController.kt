package com.cyvilio.rydpaysdk.sdk

/**
 * Main layer of library's functionality.
 */
interface PurchaseController
