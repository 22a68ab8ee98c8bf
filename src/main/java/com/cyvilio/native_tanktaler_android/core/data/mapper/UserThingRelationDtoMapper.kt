/*
 * Converts an optional list of thing relation DTOs into UserThingRelation items that keep only
 * each DTO's id.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.UserThingRelation
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserThingRelationDto

internal object UserThingRelationDtoMapper {

    private fun transform(userThingRelationDto: UserThingRelationDto): UserThingRelation {
        return UserThingRelation(
            id = userThingRelationDto.id
        )
    }

    fun transform(userThingRelationDtos: List<UserThingRelationDto>?): List<UserThingRelation> {
        // Each element goes to the private overload; null input returns an empty list.
        return userThingRelationDtos?.map { transform(it) } ?: emptyList()
    }
}
