/*
 * Converts avatar entries in both directions between UserThingAvatarDto and User.UserThingAvatar,
 * field by field. The public list and array overloads convert each element with the private
 * single-item overloads and keep the element order.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

public object UserThingAvatarDtoMapper {

    private fun transform(userThingAvatarDto: UserThingAvatarDto): User.UserThingAvatar =
        User.UserThingAvatar(
            userThingAvatarDto.thingId,
            userThingAvatarDto.avatarColor,
            userThingAvatarDto.avatarImageName
        )

    private fun transform(userThingAvatar: User.UserThingAvatar): UserThingAvatarDto =
        UserThingAvatarDto(
            thingId = userThingAvatar.thingId,
            avatarColor = userThingAvatar.avatarColor,
            avatarImageName = userThingAvatar.avatarImageName
        )

    /**
     * A null list yields an empty array, never null. For example, null gives [] and [a, b] gives
     * [A, B].
     */
    @JvmStatic
    public fun transform(userThingAvatarDtos: List<UserThingAvatarDto>?): Array<User.UserThingAvatar> = userThingAvatarDtos
        ?.map { transform(it) }
        ?.toTypedArray()
        ?: arrayOf()

    /**
     * The array parameter cannot be null, so no fallback is needed here.
     */
    @JvmStatic
    public fun transform(userThingAvatars: Array<User.UserThingAvatar>): List<UserThingAvatarDto> = userThingAvatars
        .map { transform(it) }
}
