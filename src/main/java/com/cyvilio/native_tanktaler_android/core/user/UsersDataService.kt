/*
 * Declares Retrofit endpoints for user data: named locations, profile, password, avatar and
 * preferences. Every call is a suspend function returning ApiResult. All but getUser use Void for
 * both type arguments, while getUser's first is UserDto. The userId argument fills the {userId}
 * path segment.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.ChangePasswordBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.AssignNameToLocationBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.RemoveLocationNameBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.UpdatePreferencesRequestDto
import com.cyvilio.native_tanktaler_android.core.model.user.UserDto
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UsersDataService {

    @POST("/users/{userId}/locations")
    suspend fun assignNameToLocation(
        @Path("userId") userId: String,
        @Body body: AssignNameToLocationBodyDto
    ): ApiResult<Void, Void>

    @HTTP(
        method = "DELETE",
        path = "/users/{userId}/locations/{name}",
        hasBody = true
    )
    suspend fun removeLocationName(
        @Path("userId") userId: String,
        @Path("name") locationName: String,
        @Body body: RemoveLocationNameBodyDto
    ): ApiResult<Void, Void>

    @GET("/users/{userId}")
    suspend fun getUser(@Path("userId") userId: String): ApiResult<UserDto, Void>

    /**
     * Password change goes to /auth rather than /users and takes no userId.
     */
    @POST("/auth/change-password")
    suspend fun changePassword(@Body newPassword: ChangePasswordBodyDto): ApiResult<Void, Void>

    /**
     * The avatar is passed as a raw OkHttp RequestBody, so the caller sets its content type and
     * bytes.
     */
    @POST("/users/{userId}/avatar")
    suspend fun uploadAvatar(
        @Path("userId") userId: String,
        @Body avatar: RequestBody
    ): ApiResult<Void, Void>

    @PUT("/users/{userId}/preferences")
    suspend fun updatePreferences(
        @Path("userId") userId: String,
        @Body body: UpdatePreferencesRequestDto
    ): ApiResult<Void, Void>

    @PATCH("/users/{userId}")
    suspend fun patchUser(
        @Path("userId") userId: String,
        @Body body: UserPatch
    ): ApiResult<Void, Void>

}
