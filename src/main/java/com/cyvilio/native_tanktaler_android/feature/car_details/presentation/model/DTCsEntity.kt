/*
 * Sealed result with two cases: a string-resource message when no reading exists, or an error-code
 * count plus an optional preformatted date.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import androidx.annotation.StringRes

sealed class DTCsEntity {
    data class NoReadingAvailable(@StringRes val messageResId: Int) : DTCsEntity()

    /**
     * @param lastReadingFormattedDate the date should be already formatted
     */
    data class ReadingAvailable(val errorCodesCount: Int, val lastReadingFormattedDate: String?) :
        DTCsEntity()
}
