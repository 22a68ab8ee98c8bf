package com.cyvilio.native_tanktaler_android.view.util

/**
 * Checks if a given email is valid
 *
 * @param input The input email
 * @return `true` if the email is valid, `false` otherwise
 */
fun isEmailValid(input: String) = InputValidator.EMAIL.isValid(input)
