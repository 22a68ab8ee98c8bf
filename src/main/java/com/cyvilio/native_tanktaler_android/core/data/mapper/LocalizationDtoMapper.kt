/*
 * Maps a LocalizationDto to a Localisation, filling a missing country or currency with a fixed
 * fallback taken from AddressCountry and PriceCurrency.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.PriceCurrency
import com.cyvilio.native_tanktaler_android.core.data.model.user.Localisation
import com.cyvilio.native_tanktaler_android.core.data.model.user.LocalizationDto

internal object LocalizationDtoMapper {

    /**
     * Both fallbacks are read once when the object is initialised; a null country gives GERMANY's
     * country code and a null currency gives the EuroDeciCent ISO code.
     */
    private val FALLBACK_COUNTRY: String = AddressCountry.GERMANY.countryCode
    private val FALLBACK_CURRENCY: String = PriceCurrency.EuroDeciCent.currencyISOCode

    @JvmStatic
    fun transform(localizationDto: LocalizationDto): Localisation {
        return Localisation(
            country = localizationDto.country ?: FALLBACK_COUNTRY,
            currency = localizationDto.currency ?: FALLBACK_CURRENCY
        )
    }
}
