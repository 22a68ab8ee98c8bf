package com.cyvilio.rydpaysdk.recovery

/**
 * Manager to recover and save currently started order information
 * for future usage.
 */
interface OrderRecoveryManager
