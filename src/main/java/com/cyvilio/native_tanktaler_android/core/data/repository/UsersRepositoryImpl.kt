/*
 * Wraps the user endpoints of a NetworkClient: it loads a user, patches one, uploads an avatar and
 * changes the password, and keeps the current user in the shared Session with a timestamp. Each
 * network call follows the same path. A 2xx response has its body read as the expected type, a
 * non-2xx body is read as the error type, and any thrown exception is converted by handleException
 * into an ApiResult. The outcome is then logged or cached. loadUser is the only method that fills
 * the cache from the server; the write methods only update or reset what Session already holds.
 */
package com.cyvilio.native_tanktaler_android.core.data.repository

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.mapper.UserDtoMapper
import com.cyvilio.native_tanktaler_android.core.data.model.ChangePasswordBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.utils.RydLog
import io.ktor.http.ContentType
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.isSuccess
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
internal class UsersRepositoryImpl(private val networkClient: NetworkClient) : BaseRepository<User>(), UsersRepository {

    /**
     * The pair's second value is the time of caching in epoch milliseconds; the base class's cache
     * check is given that value alongside the user.
     */
    override fun cacheData(data: User) {
        Session.update(user = RydPair(data, System.currentTimeMillis()))
    }

    /**
     * Whatever clazz is passed, this returns Session.userPair under an unchecked cast. The result
     * only matches the requested type when User is asked for, which is how every caller here uses
     * it.
     */
    override fun <T : Any> getCachedData(clazz: KClass<T>): RydPair<T?, Long>? {
        return Session.userPair as RydPair<T?, Long>?
    }

    override suspend fun loadUser(userId: String, forceRefresh: Boolean): ApiResult<User, Unit> {
        // forceRefresh skips the cache entirely. A cache judged valid but holding a null user also
        // falls through to the network.
        if (isCacheValid(User::class) && !forceRefresh) {
            getCachedData(User::class)?.first?.let { data ->
                return ApiResult.Success(200, data)
            }
        }
        // pathParam binds the :p1 placeholder to userId, so a userId of "42" targets /users/42.
        val builder = NetworkRequestBuilder("/users/:p1").apply {
            networkMethod = NetworkMethod.GET
            pathParam(":p1", userId)
            responseType = UserDto::class
            errorType = Unit::class
        }
        // Yields one of three shapes: Success with the DTO, Error with the status code, or Failure
        // when neither body type could be read.
        val result: ApiResult<UserDto, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val data = response.bodyOrFail<UserDto>()
                if (data.isSuccess) {
                    ApiResult.Success(response.status.value, data.getOrThrow())
                } else {
                    // The success body could not be read, so it is read as an error body instead
                    val error = response.bodyOrFail<Unit>()
                    if (error.isSuccess) {
                        ApiResult.Error(response.status.value, error.getOrThrow())
                    } else {
                        // An exception without a message becomes an empty-string ParseBodyError.
                        ApiResult.Failure(NetworkError.ParseBodyError(error.exceptionOrNull()?.message ?: ""))
                    }
                }
            } else {
                // Every non-2xx status lands here, so a 404 with a readable body becomes
                // Error(404, Unit).
                val error = response.bodyOrFail<Unit>()
                if (error.isSuccess) {
                    ApiResult.Error(response.status.value, error.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(error.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Any Throwable raised by execute or body reading becomes whatever ApiResult
            // handleException produces.
            handleException(e)
        }
        return when (result) {
            is ApiResult.Success -> {
                // Only a successful fetch is mapped to User and written to Session. Error and
                // Failure results leave the cache untouched.
                val user = UserDtoMapper.transform(result.data)
                cacheData(user)
                // The reported code is always 200, whichever 2xx status the server actually sent.
                ApiResult.Success(200, user)
            }

            is ApiResult.Error -> result

            is ApiResult.Failure -> result
        }
    }

    override suspend fun patchUser(userId: String, requestBody: UserPatch): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder("/users/:p1").apply {
            networkMethod = NetworkMethod.PATCH
            pathParam(":p1", userId)
            body = requestBody
            responseType = Unit::class
            errorType = Unit::class
        }
        // Unlike loadUser, a 2xx response counts as success even when its body cannot be read.
        val res: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val data = response.bodyOrFail<Unit>()
                if (data.isSuccess) {
                    ApiResult.Success(response.status.value, data.getOrThrow())
                } else {
                    // An unreadable success body still counts as success
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val error = response.bodyOrFail<Unit>()
                if (error.isSuccess) {
                    ApiResult.Error(response.status.value, error.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(error.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }
        return when (res) {
            is ApiResult.Error -> {
                RydLog.logVerbose(this, "Unexpected failure while patching user: ${res.statusCode}")
                res
            }

            is ApiResult.Failure -> {
                RydLog.logVerbose(this, "Unexpected failure while patching user: ${res.exception}")
                res
            }

            is ApiResult.Success -> {
                RydLog.logDebug(this, "Patch user successfully")
                // The server's new state is not fetched. The patch is merged into the cached user
                // through applyToUser, and the cache timestamp is renewed. If nothing is cached,
                // nothing is stored and success is still returned.
                getCachedData(User::class)?.first?.let {
                    cacheData(requestBody.applyToUser(it))
                }

                ApiResult.Success(200, true)
            }
        }
    }

    override suspend fun changeAvatar(
        userId: String,
        avatarAsBytes: ByteArray,
        tempLocalStoragePath: String,
    ): ApiResult<Boolean, Unit> {
        // pathParam binds the :p1 placeholder to userId, so the upload goes to that user's avatar
        // path.
        val builder = NetworkRequestBuilder("/users/:p1/avatar").apply {
            networkMethod = NetworkMethod.POST
            pathParam(":p1", userId)
            body = ByteArrayContent(avatarAsBytes, contentType = ContentType.Image.Any)
            responseType = Unit::class
            errorType = Unit::class
        }
        val res: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val data = response.bodyOrFail<Unit>()
                if (data.isSuccess) {
                    ApiResult.Success(response.status.value, data.getOrThrow())
                } else {
                    // An unreadable success body still counts as success
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val error = response.bodyOrFail<Unit>()
                if (error.isSuccess) {
                    ApiResult.Error(response.status.value, error.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(error.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }
        return when (res) {
            is ApiResult.Error -> {
                RydLog.logVerbose(this, "Unexpected error while updating avatar: ${res.statusCode}")
                res
            }

            is ApiResult.Failure -> {
                RydLog.logVerbose(this, "Unexpected failure while updating avatar: ${res.exception}")
                res
            }

            is ApiResult.Success -> {
                RydLog.logDebug(this, " Changing avatar successfully")
                // Store the local avatar path in the cached user's preferences
                synchronized(Session) {
                    val newLocalPreferencesWithNewAvatar =
                        Session.userPair?.first?.preferences?.copy(userAvatarUrl = tempLocalStoragePath)
                    // When no user or no preferences are cached, the cache is left as is and the
                    // call still returns success.
                    if (newLocalPreferencesWithNewAvatar != null) {
                        Session.userPair?.first?.copy(preferences = newLocalPreferencesWithNewAvatar)?.let {
                            Session.update(user = RydPair(it, System.currentTimeMillis()))
                        }
                    }
                }
                ApiResult.Success(200, true)
            }
        }
    }

    override suspend fun updatePassword(newPassword: String): ApiResult<Boolean, Unit> {
        // There is no user path parameter; the server decides which account is changed.
        val builder = NetworkRequestBuilder("/auth/change-password").apply {
            networkMethod = NetworkMethod.POST
            // The new password is sent in the request body object.
            body = ChangePasswordBodyDto(newPassword = newPassword)
            responseType = Unit::class
            errorType = Unit::class
        }
        val res: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val data = response.bodyOrFail<Unit>()
                if (data.isSuccess) {
                    ApiResult.Success(response.status.value, data.getOrThrow())
                } else {
                    // An unreadable success body still counts as success
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val error = response.bodyOrFail<Unit>()
                // As in the other write calls, a readable error body yields Error with the status
                // code, and an unreadable one yields a ParseBodyError Failure.
                if (error.isSuccess) {
                    ApiResult.Error(response.status.value, error.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(error.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }
        return when (res) {
            is ApiResult.Error -> {
                // Only the status code or exception is logged; the password itself is never
                // written to the log.
                RydLog.logVerbose(this, "Unexpected failure while updating password: ${res.statusCode}")
                res
            }

            is ApiResult.Failure -> {
                RydLog.logVerbose(this, "Unexpected failure while updating password: ${res.exception}")
                res
            }

            is ApiResult.Success -> {
                RydLog.logDebug(this, " Changing temporary password successfully")
                // The temporary-password flag is cleared first; the cached session data is then
                // reset, so it is loaded again.
                Session.authData = Session.authData.copy(isTempPasswordNeedsChange = false)
                Session.reset()
                // As in the other write methods, success is reported as 200 with true, whatever
                // 2xx status the server returned.
                ApiResult.Success(200, true)
            }
        }
    }

}
