package com.cyvilio.native_tanktaler_android.view.util

/**
 * Checks if a given city is valid
 *
 * @param input The input city
 * @return `true` if the city is valid, `false` otherwise
 */
fun isCityValid(input: String) = InputValidator.CITY.isValid(input)
