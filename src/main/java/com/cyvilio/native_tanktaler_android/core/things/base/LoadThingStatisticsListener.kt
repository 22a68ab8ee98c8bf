package com.cyvilio.native_tanktaler_android.core.things.base

/**
 * Declares no callbacks. It only marks a type as this listener.
 */
interface LoadThingStatisticsListener
