/*
 * Lists login failures, which Gson serialises under their own names, and ties two of them to
 * numeric codes.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import com.google.gson.annotations.SerializedName

enum class LoginError(private val errorCode: Int = 0) {
    @SerializedName("UNKNOWN")
    UNKNOWN,

    @SerializedName("NETWORK_ERROR")
    NETWORK_ERROR,

    @SerializedName("CHANGE_PASSWORD")
    CHANGE_PASSWORD,

    @SerializedName("WRONG_CREDENTIALS")
    WRONG_CREDENTIALS,

    @SerializedName("SERVER_ERROR")
    SERVER_ERROR,

    @SerializedName("ACCOUNT_LOCKED")
    ACCOUNT_LOCKED(126),

    @SerializedName("APP_TOO_OLD")
    APP_TOO_OLD(190);

    companion object {

        /**
         * Maps a code to its entry: 126 gives ACCOUNT_LOCKED, 190 gives APP_TOO_OLD, and anything
         * else, including 0, gives UNKNOWN.
         */
        fun forErrorCode(errorCode: Int) =
            when (errorCode) {
                ACCOUNT_LOCKED.errorCode -> ACCOUNT_LOCKED
                APP_TOO_OLD.errorCode -> APP_TOO_OLD
                else -> UNKNOWN
            }
    }
}
