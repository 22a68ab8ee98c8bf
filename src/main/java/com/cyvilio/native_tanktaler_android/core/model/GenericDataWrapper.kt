/*
 * Wraps an optional payload of any type, defaulting to null.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class GenericDataWrapper<T>(val data: T? = null)
