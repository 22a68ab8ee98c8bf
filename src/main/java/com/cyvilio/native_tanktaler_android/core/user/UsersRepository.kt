/*
 * Wraps a user data service behind suspend calls, and each call runs on the IO dispatcher. Each
 * call turns the service's ApiResult into a simpler outcome. Loading a user gives the UserDto or
 * null. The password, location-name, avatar and user-patch calls return true only on Success and
 * log the Error status code or the Failure throwable. Preference updates and location-name removal
 * report through listener callbacks instead of a return value. The repository keeps no state
 * beyond the injected service, so its calls need no particular order.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.ChangePasswordBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.AssignNameToLocationBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.RemoveLocationNameBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.UpdatePreferencesRequestDto
import com.cyvilio.native_tanktaler_android.core.model.user.UserDto
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.user.base.removeLocationName.RemoveLocationNameListener
import com.cyvilio.native_tanktaler_android.core.user.base.updatePreferences.UpdatePreferencesListener
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class UsersRepository(
        private val dataService: UsersDataService
) {

    /**
     * Error and Failure both become null, so a caller cannot tell a missing user from a failed
     * request.
     */
    suspend fun loadUser(userId: String): UserDto? = withContext(Dispatchers.IO) {
        when (val result = dataService.getUser(userId)) {
            is ApiResult.Success -> result.data
            else -> null
        }
    }

    suspend fun updatePassword(dto: ChangePasswordBodyDto): Boolean = withContext(Dispatchers.IO) {
        // This when has no else branch, so a new ApiResult subtype would stop this compiling until
        // it is handled here.
        when (val result = dataService.changePassword(dto)) {
            is ApiResult.Success -> {
                RydLog.logInfo(this, " Changing temporary password successfully")
                true
            }
            is ApiResult.Error -> {
                RydLog.logError(this@UsersRepository, "Unexpected failure while updating password: ${result.statusCode}")
                false
            }
            is ApiResult.Failure -> {
                RydLog.logError(this@UsersRepository, "Unexpected failure while updating password: ${result.throwable}")
                false
            }
        }
    }

    /**
     * The location id is passed to the service separately from the name body.
     */
    suspend fun assignLocationName(locationId: String, dto: AssignNameToLocationBodyDto): Boolean = withContext(Dispatchers.IO) {
        when (val result = dataService.assignNameToLocation(locationId, dto)) {
            is ApiResult.Success -> {
                RydLog.logInfo(this, "Assigned location name successfully")
                true
            }
            is ApiResult.Error -> {
                RydLog.logError(this@UsersRepository, "Error assigning name to location : ${result.statusCode}")
                false
            }
            is ApiResult.Failure -> {
                RydLog.logError(this@UsersRepository, "Error assigning name to location : ${result.throwable}")
                false
            }
        }
    }

    /**
     * The upload is keyed by the given location id, and the multipart or raw body is forwarded
     * unchanged.
     */
    suspend fun changeAvatar(locationId: String, body: RequestBody): Boolean = withContext(Dispatchers.IO) {
        when (val result = dataService.uploadAvatar(locationId, body)) {
            is ApiResult.Success -> {
                RydLog.logInfo(this, " Changing avatar successfully")
                true
            }
            is ApiResult.Error -> {
                RydLog.logError(this@UsersRepository, "Unexpected error while updating avatar: ${result.statusCode}")
                false
            }
            is ApiResult.Failure -> {
                RydLog.logError(this@UsersRepository, "Unexpected failure while updating avatar: ${result.throwable}")
                false
            }
        }
    }

    suspend fun patchPreferences(
        userId: String,
        preferences: UpdatePreferencesRequestDto,
        listener: UpdatePreferencesListener
    ) = withContext(Dispatchers.IO) {
        // Only the result's type matters here, and any non-Success outcome calls
        // onPreferencesUpdateFailed. The listener runs on the IO dispatcher, so a callback that
        // touches UI must switch threads itself.
        when (dataService.updatePreferences(userId, preferences)) {
            is ApiResult.Success -> listener.onPreferencesUpdated()
            else -> listener.onPreferencesUpdateFailed()
        }
    }

    suspend fun patchUser(userId: String, patch: UserPatch): Boolean = withContext(Dispatchers.IO) {
        when (val result = dataService.patchUser(userId, patch)) {
            is ApiResult.Success -> {
                RydLog.logInfo(this, "Patch user successfully")
                true
            }
            is ApiResult.Error -> {
                // Error results only log the HTTP status code, and Failure results log the
                // throwable, so the caller just sees false for both.
                RydLog.logError(this@UsersRepository, "Unexpected failure while patching user: ${result.statusCode}")
                false
            }
            is ApiResult.Failure -> {
                RydLog.logError(this@UsersRepository, "Unexpected failure while patching user: ${result.throwable}")
                false
            }
        }
    }

    suspend fun removeLocationName(
        userId: String,
        locationId: String,
        dto: RemoveLocationNameBodyDto,
        listener: RemoveLocationNameListener
    ) = withContext(Dispatchers.IO) {
        // A Success does not always mean removal. When dto.eventId is non-null, for example "e1",
        // the listener gets onRemoveFailedWithReason("e1", locationId). onLocationNameRemoved is
        // called only when eventId is null.
        when (dataService.removeLocationName(userId, locationId, dto)) {
            is ApiResult.Success -> dto.eventId
                ?.let {
                    listener.onRemoveFailedWithReason(it, locationId)
                }
                ?: listener.onLocationNameRemoved(locationId)
            else -> listener.onRemoveFailed(locationId)
        }
    }
}
