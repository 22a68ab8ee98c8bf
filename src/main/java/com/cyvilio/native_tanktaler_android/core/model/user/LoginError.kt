/*
 * Lists the kinds of login failure, with Gson names matching each constant, and maps numeric
 * server error codes back to a kind.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import com.google.gson.annotations.SerializedName

enum class LoginError constructor(private val errorCode: Int = 0) {
    @SerializedName("UNKNOWN")
    UNKNOWN(),
    @SerializedName("NETWORK_ERROR")
    NETWORK_ERROR(),
    @SerializedName("CHANGE_PASSWORD")
    CHANGE_PASSWORD(),
    @SerializedName("WRONG_CREDENTIALS")
    WRONG_CREDENTIALS(),
    @SerializedName("SERVER_ERROR")
    SERVER_ERROR(),
    @SerializedName("ACCOUNT_LOCKED")
    ACCOUNT_LOCKED(126),
    @SerializedName("APP_TOO_OLD")
    APP_TOO_OLD(190);

    companion object {
        /**
         * Only 126 and 190 match a constant; any other code, including the default of 0, returns
         * UNKNOWN.
         */
        fun forErrorCode(errorCode: Int): LoginError {
            return when (errorCode) {
                ACCOUNT_LOCKED.errorCode -> ACCOUNT_LOCKED
                APP_TOO_OLD.errorCode -> APP_TOO_OLD
                else -> UNKNOWN
            }
        }
    }
}
