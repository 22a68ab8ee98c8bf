/*
 * Mileage display data, where the mileage values arrive as preformatted strings, the texts as
 * resource ids, and extra details as a nested InfoEntity.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class MileageEntity(

    val titleResId: Int,

    val currentYear: Int,

    val isMileageAvailable: Boolean,

    val descriptionResId: Int,

    val estimatedMileage: String,

    val currentMileage: String,

    val infoEntity: InfoEntity

)
