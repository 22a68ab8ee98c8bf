package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

/**
 * Dialog type
 *
 */
enum class DialogType (val type: String) {

    /**
     * Settings help
     */
    SETTINGS_HELP("SETTINGS_HELP"),

    /**
     * Settings delete
     */
    SETTINGS_DELETE("SETTINGS_DELETE"),

    /**
     * User save
     */
    USER_SAVE("USER_SAVE"),

    /**
     * Car save
     */
    CAR_SAVE("CAR_SAVE"),

    /**
     * EasyPark opt-in failed
     */
    EASY_PARK_FAILED_OPT_IN("EASY_PARK_FAILED_OPT_IN"),

    /**
     * EasyPark setting change failed
     */
    EASY_PARK_FAILED_CHANGE_SETTINGS("EASY_PARK_FAILED_CHANGE_SETTINGS")
}
