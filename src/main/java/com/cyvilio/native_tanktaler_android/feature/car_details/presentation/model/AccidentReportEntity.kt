/*
 * Holds accident report display data: the title and description resource ids default to fixed
 * strings, while the logo URL, texts and info must be passed in.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import com.cyvilio.native_tanktaler_android.R

data class AccidentReportEntity(
    val titleResId: Int = R.string.CARINFO_title_accident_report,
    val descriptionResId: Int = R.string.CARINFO_lbl_accident_report_explanation,
    val logoUrl: String,
    val title: String,
    val description: String,
    val infoEntity: InfoEntity
)
