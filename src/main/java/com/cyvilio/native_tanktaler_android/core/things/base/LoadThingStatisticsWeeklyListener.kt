package com.cyvilio.native_tanktaler_android.core.things.base

/**
 * Empty marker interface. It has no weekly callbacks to implement.
 */
interface LoadThingStatisticsWeeklyListener
