package com.cyvilio.native_tanktaler_android.view.util

/**
 * Checks if a given country is valid
 *
 * @param input The input country
 * @return `true` if the country is valid, `false` otherwise
 */
fun isCountryValid(input: String) = input.isNotEmpty()
