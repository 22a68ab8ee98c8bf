/*
 * Holds an enabled flag, integer start and end times, and a type string.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class PushControlRequestBody(val enabled: Boolean,
                                  val startTime: Int,
                                  val endTime: Int,
                                  val type: String)
