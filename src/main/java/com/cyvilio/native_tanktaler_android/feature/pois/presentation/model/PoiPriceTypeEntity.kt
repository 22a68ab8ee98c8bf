package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model

import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

/**
 * @param labelResId text label resource id to indicate the name of the price type ie: e5, diesel etc
 */
enum class PoiPriceTypeEntity(
    @StringRes val labelResId: Int
) {
    E5(
      labelResId = R.string.FUEL_PRICE_TYPE_e5
    ),
    E10(
          labelResId = R.string.FUEL_PRICE_TYPE_e10
    ),
    DIESEL(
          labelResId = R.string.FUEL_PRICE_TYPE_diesel
    ),
    /**
     * UNKNOWN shows a dash in place of a fuel name, so there is always a label to show.
     */
    UNKNOWN(
        labelResId = R.string.GENERAL_label_dash
    )
}
