/*
 * Turns a possibly null list of relation DTOs into an array of UserThingRelation. The private
 * transform passes id, type and role by position, so that order must match the constructor.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

public object UserThingRelationDtoMapper {

    private fun transform(userThingRelationDto: UserThingRelationDto): UserThingRelation =
        UserThingRelation(
            userThingRelationDto.id,
            userThingRelationDto.type,
            userThingRelationDto.role
        )

    /**
     * A null list gives an empty array rather than null.
     */
    @JvmStatic
    public fun transform(userThingRelationDtos: List<UserThingRelationDto>?): Array<UserThingRelation> =
        userThingRelationDtos
            ?.map { transform(it) }
            ?.toTypedArray()
            ?: arrayOf()
}
