/*
 * Generic holder whose single data field defaults to null when absent.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

public data class GenericDataWrapper<T>(val data: T? = null)
