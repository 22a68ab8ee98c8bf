/*
 * Carries one parsed location entry whose name may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class NamedLocationDto(val name: String?)
