/*
 * Holds one optional location name, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class NamedLocationDto(val name: String?)
