package com.cyvilio.native_tanktaler_android.view.util

/**
 * Checks if a given first name is valid
 *
 * @param input The input first name
 * @return `true` if the first name is valid, `false` otherwise
 */
fun isFirstNameValid(input: String) = InputValidator.FIRST_NAME.isValid(input)
