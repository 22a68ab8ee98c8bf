/*
 * Single-field body carrying timeM as a Long.
 */
package com.cyvilio.native_tanktaler_android.core.model.follow_me

data class ProlongFollowMeRequestBody(val timeM: Long)
