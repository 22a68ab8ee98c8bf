/*
 * Wire form of a user-to-thing link, carrying only an id.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class UserThingRelationDto(
    val id: String,
)
