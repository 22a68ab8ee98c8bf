/*
 * Request body carrying the date the data-transfer terms were accepted, as a string.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class ActivatePayAsYouDriveRequestBody(
        val dataTransferTermsOfUseAcceptedDate: String
)
