/*
 * Keeps the rating state in a private SharedPreferences file. On construction it writes default
 * values when the stored version is older than the current one, then saves the version. The state
 * is saved as a RatingState ordinal and read back by matching that ordinal.
 */
package com.cyvilio.native_tanktaler_android.core.rating

import android.content.Context
import android.content.SharedPreferences

class UserRatingStorage(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("user_rating", Context.MODE_PRIVATE)


    init {

        // local storage version, used for storage migrations
        val version = 1

        val storedVersion = preferences.getInt("KEY_STORAGE_VERSION", 0)
        val editor = preferences.edit()

        // Only a first run, with stored version 0, writes the defaults. Rating state 0 is OPEN.
        if (storedVersion < version) {
            // initialize default values
            editor.putInt("KEY_RATING_STATE", 0).putInt("KEY_TOP_UPS_COUNT", 0)
                .putInt("KEY_COUNT_OF_TOP_UPS_REQUIRED_FOR_RATING", 2)
                .putInt("KEY_LAST_AUTO_RESET_RATING_STATE_APP_VERSION", 210520535)
        }

        editor.putInt("KEY_STORAGE_VERSION", version).commit()
    }

    fun getRatingState(): RatingState {
        // Int.MIN_VALUE matches no ordinal, so a missing key makes the lookup throw.
        val ordinal = preferences.getInt("KEY_RATING_STATE", Int.MIN_VALUE)
        return RatingState.values().find { it.ordinal == ordinal }
            ?: error("Could not find RatingState with ordinal value of -1")
    }

    fun setRatingState(state: RatingState) {
        preferences.edit().putInt("KEY_RATING_STATE", state.ordinal).commit()
    }

}
