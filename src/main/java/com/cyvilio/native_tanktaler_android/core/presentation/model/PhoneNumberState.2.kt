package com.cyvilio.native_tanktaler_android.core.presentation.model

import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

/**
 * Empty input passes only when the field is optional; otherwise the phone pattern decides, empty
 * included.
 */
internal fun isFirstNameValid(phone: String, isOptional: Boolean): Boolean =
    if (isOptional && phone.isEmpty()) true else InputValidator.PHONE_NUMBER.isValid(phone)
