/*
 * Converts a LocalizationDto into a User.Localisation and fills a missing country or currency with
 * a fixed fallback value.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency

object LocalizationDtoMapper {

    private val FALLBACK_COUNTRY = AddressCountry.GERMANY.countryCode
    private val FALLBACK_CURRENCY = PriceCurrency.EuroDeciCent.currencyISOCode

    @JvmStatic
    fun transform(localizationDto: LocalizationDto): User.Localisation {
        // Only null is replaced here, so a blank string passes through unchanged.
        val country = localizationDto.country ?: FALLBACK_COUNTRY
        val currency = localizationDto.currency ?: FALLBACK_CURRENCY

        return User.Localisation(country, currency)
    }

}
