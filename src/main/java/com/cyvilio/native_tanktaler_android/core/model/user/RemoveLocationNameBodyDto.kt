/*
 * Request body holding an optional event id, null when omitted.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class RemoveLocationNameBodyDto(val eventId: String? = null)
