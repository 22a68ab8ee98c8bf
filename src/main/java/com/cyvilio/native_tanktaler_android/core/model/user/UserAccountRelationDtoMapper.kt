/*
 * Maps account relation DTOs to UserAccountRelation objects one per element, passing the id
 * through unchanged.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

object UserAccountRelationDtoMapper {

    private fun transform(
        userAccountRelationDto: UserAccountRelationDto
    ): UserAccountRelation {
        return UserAccountRelation(
            userAccountRelationDto.id
        )
    }

    @JvmStatic
    fun transform(
        userAccountRelationDtos: List<UserAccountRelationDto>?
    ): Array<UserAccountRelation> {
        // A null list yields an empty array, never null; element order is kept.
        return userAccountRelationDtos?.map { transform(it) }?.toTypedArray() ?: arrayOf()
    }

}
