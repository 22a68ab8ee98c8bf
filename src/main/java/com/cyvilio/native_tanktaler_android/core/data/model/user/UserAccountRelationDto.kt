/*
 * Carries an account relation's id as a plain holder without parcel support.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class UserAccountRelationDto(
    val id: String
)
