/*
 * Fetches a user by id and the user's car avatars over the network, and keeps the last user in
 * local storage with the time it was saved. loadUser and isValidUser both accept the cached user
 * only if it exists, has the requested id and reports isValid(). loadUser falls back to
 * getRemoteData and caches a successful result through cacheData. loadRydCars reads user
 * preferences and, on success, publishes the mapped cars with a timestamp to Session. Both network
 * paths parse the response the same way, into ApiResult Success, Error or Failure.
 */
package com.cyvilio.native_tanktaler_android.feature.user.data.repository

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.mapper.toUser
import com.cyvilio.native_tanktaler_android.core.data.model.thing.UserPreferencesDto
import com.cyvilio.native_tanktaler_android.core.data.model.thing.toDomain
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.user.data.model.LocalUser
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.http.isSuccess
import kotlinx.coroutines.withContext

class UsersRepositoryImpl(
    private val networkClient: NetworkClient,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val rydStorage: RydStorage,
) : UsersRepository {

    /**
     * The user and its timestamp go under two separate keys, "user" and "userTimestamp".
     * getCachedData needs both, so the cache counts as empty until the second write is in place.
     */
    private fun cacheData(data: User) {
        val timestamp = System.currentTimeMillis()
        val localUser = LocalUser(data, timestamp)
        rydStorage.storageV2.run {
            storeObjectBlocking(User::class.java, localUser.data, "user")
            storeObjectBlocking(Long::class.java, localUser.cacheTimeInMillis, "userTimestamp")
        }
    }

    /**
     * Returns null when either key is missing, so a stored user without a timestamp is treated as
     * not cached.
     */
    private fun getCachedData(): LocalUser? {
        val user = rydStorage.storageV2.loadParsedObject(User::class.java, "user") ?: return null
        val timeStamp = rydStorage.storageV2.loadBlocking(Long::class.java, "userTimestamp") ?: return null

        return LocalUser(user, timeStamp)
    }

    /**
     * A 2xx status whose body parses as UserDto gives Success with that status. Any other case
     * tries the body as Unit and gives Error with the status, or Failure(ParseBodyError) if that
     * parse fails too. For example, a 200 with an unreadable UserDto body becomes Error(200) when
     * the Unit parse succeeds. Exceptions from execute or parsing go to handleException.
     */
    private suspend fun getRemoteData(userId: String): ApiResult<UserDto, Unit> {
        val requestBuilder = NetworkRequestBuilder("/users/:p1").apply {
            networkMethod = NetworkMethod.GET
            pathParam(":p1", userId)
        }
        requestBuilder.responseType = UserDto::class
        requestBuilder.errorType = Unit::class

        return try {
            val response = networkClient.execute(requestBuilder.build())
            val parsedResult = if (response.status.isSuccess()) {
                response.bodyOrFail<UserDto>()
            } else {
                null
            }

            if (parsedResult != null && parsedResult.isSuccess) {
                ApiResult.Success(response.status.value, parsedResult.getOrThrow())
            } else {
                // Unsuccessful status or unparsable success body: read the error body instead
                val errorResult = response.bodyOrFail<Unit>()
                if (errorResult.isSuccess) {
                    ApiResult.Error(response.status.value, Unit)
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorResult.exceptionOrNull()?.message.orEmpty()))
                }
            }
        } catch (t: Throwable) {
            handleException(t)
        }
    }

    /**
     * Makes no network request, and runs on the io dispatcher because the storage reads block.
     */
    override suspend fun isValidUser(userId: String): Boolean = withContext(coroutinesDispatcherProvider.io) {
        val cachedData = getCachedData()
        return@withContext cachedData != null && cachedData.data.id == userId && cachedData.isValid()
    }

    /**
     * Unlike the other public methods, this one does no withContext switch, so it runs on the
     * caller's dispatcher.
     */
    override suspend fun loadRydCars(): RydResult<List<RydCar>, Unit> {
        val requestBuilder = NetworkRequestBuilder("v4/users/preferences").apply {
            networkMethod = NetworkMethod.GET
        }
        requestBuilder.responseType = UserPreferencesDto::class
        requestBuilder.errorType = Unit::class

        val result: ApiResult<UserPreferencesDto, Unit> = try {
            val response = networkClient.execute(requestBuilder.build())
            val parsedResult = if (response.status.isSuccess()) {
                response.bodyOrFail<UserPreferencesDto>()
            } else {
                null
            }

            if (parsedResult != null && parsedResult.isSuccess) {
                ApiResult.Success(response.status.value, parsedResult.getOrThrow())
            } else {
                // Unsuccessful status or unparsable success body: read the error body instead
                val errorResult = response.bodyOrFail<Unit>()
                if (errorResult.isSuccess) {
                    ApiResult.Error(response.status.value, Unit)
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorResult.exceptionOrNull()?.message.orEmpty()))
                }
            }
        } catch (t: Throwable) {
            handleException(t)
        }

        // Session is only written on Success, so an Error or Failure leaves the cars already held
        // there unchanged.
        if (result is ApiResult.Success) {
            Session.update(
                cars = RydPair(
                    result.data.thingAvatars.map { it.toDomain() },
                    System.currentTimeMillis(),
                )
            )
        }

        // Error and Failure both collapse into RydResult.Error(Unit), so callers cannot tell an
        // HTTP error status from a parse or transport failure.
        return when (result) {
            is ApiResult.Success -> RydResult.Success(result.data.thingAvatars.map { it.toDomain() })
            is ApiResult.Error,
            is ApiResult.Failure,
            -> RydResult.Error(Unit)
        }
    }

    override suspend fun loadUser(userId: String): RydResult<User, Unit> = withContext(coroutinesDispatcherProvider.io) {
        val cachedData = getCachedData()
        // The same three checks as isValidUser decide whether the network is skipped.
        if (cachedData != null && cachedData.data.id == userId && cachedData.isValid()) {
            return@withContext RydResult.Success(cachedData.data)
        }

        val result = getRemoteData(userId)
        // Any non-Success result leaves through the return inside the when, so RydResult.Success
        // only ever wraps a freshly fetched user.
        RydResult.Success(
            when (result) {
                is ApiResult.Success -> {
                    // The fetched user is cached before it is returned, so a later call for the
                    // same id is served from storage while isValid() holds.
                    cacheData(result.data.toUser())
                    result.data.toUser()
                }

                else -> return@withContext RydResult.Error(Unit)
            }
        )
    }
}
