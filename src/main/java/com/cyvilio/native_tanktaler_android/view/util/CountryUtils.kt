/*
 * Maps each AddressCountry to its localized display name and to the InputValidator that checks
 * postcodes for that country. Both are when expressions without an else branch, so the compiler
 * requires every enum constant to be handled, and adding a constant to AddressCountry stops this
 * file compiling until both mappings cover it.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry.*

object CountryUtils {
    // Accepts null and returns an empty string for both null and UNKNOWN, so a missing country
    // shows as blank; names come from the passed Resources, so they follow the app's current
    // locale.
    fun getCountryName(country: AddressCountry?, resources: Resources) = when (country) {
        GERMANY -> resources.getString(R.string.USER_EDIT_hint_country_germany)
        AUSTRIA ->  resources.getString(R.string.USER_EDIT_hint_country_austria)
        SWITZERLAND -> resources.getString(R.string.USER_EDIT_hint_country_swiss)
        LIECHTENSTEIN -> resources.getString(R.string.USER_EDIT_hint_country_liechtenstein)
        NETHERLANDS -> resources.getString(R.string.USER_EDIT_hint_country_netherlands)
        FRANCE -> resources.getString(R.string.USER_EDIT_hint_country_france)
        SPAIN -> resources.getString(R.string.USER_EDIT_hint_country_spain)
        BELGIUM -> resources.getString(R.string.USER_EDIT_hint_country_belgium)
        LUXEMBOURG -> resources.getString(R.string.USER_EDIT_hint_country_luxembourg)
        PORTUGAL -> resources.getString(R.string.USER_EDIT_hint_country_portugal)
        DENMARK -> resources.getString(R.string.USER_EDIT_hint_country_denmark)
        POLAND -> resources.getString(R.string.USER_EDIT_hint_country_poland)
        UNKNOWN, null -> ""
    }

    // Takes a non-null country only; UNKNOWN falls back to the generic ZIP_CODE validator instead
    // of a country-specific one.
    fun getZipCodeValidator(country: AddressCountry) = when (country) {
        GERMANY -> InputValidator.ZIP_CODE_GERMANY
        AUSTRIA -> InputValidator.ZIP_CODE_AUSTRIA
        SWITZERLAND -> InputValidator.ZIP_CODE_SWITZERLAND
        LIECHTENSTEIN -> InputValidator.ZIP_CODE_LIECHTENSTEIN
        NETHERLANDS -> InputValidator.ZIP_CODE_NETHERLANDS
        FRANCE -> InputValidator.ZIP_CODE_FRANCE
        SPAIN -> InputValidator.ZIP_CODE_SPAIN
        BELGIUM -> InputValidator.ZIP_CODE_BELGIUM
        LUXEMBOURG -> InputValidator.ZIP_CODE_LUXEMBOURG
        PORTUGAL -> InputValidator.ZIP_CODE_PORTUGAL
        DENMARK -> InputValidator.ZIP_CODE_DENMARK
        POLAND -> InputValidator.ZIP_CODE_POLAND
        UNKNOWN -> InputValidator.ZIP_CODE
    }
}
