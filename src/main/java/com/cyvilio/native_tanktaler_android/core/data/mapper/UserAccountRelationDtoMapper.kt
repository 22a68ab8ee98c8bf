/*
 * Converts an optional list of account relation DTOs into UserAccountRelation items, each carrying
 * the DTO's id as accountId.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.UserAccountRelation
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserAccountRelationDto

internal object UserAccountRelationDtoMapper {

    private fun transform(userAccountRelationDto: UserAccountRelationDto): UserAccountRelation {
        return UserAccountRelation(
            accountId = userAccountRelationDto.id
        )
    }

    @JvmStatic
    fun transform(userAccountRelationDtos: List<UserAccountRelationDto>?): List<UserAccountRelation> {
        // transform(it) resolves to the private single-item overload by argument type; null input
        // gives an empty list.
        return userAccountRelationDtos?.map { transform(it) } ?: emptyList()
    }
}
