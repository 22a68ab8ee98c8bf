package com.cyvilio.native_tanktaler_android.core.events.listener

/**
 * Declares no members, so implementing it adds no callbacks to a class.
 */
interface DeleteCostEventListener
