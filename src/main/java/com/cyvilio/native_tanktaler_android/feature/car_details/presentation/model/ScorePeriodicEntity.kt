/*
 * Score card data with a preformatted score, three discount strings, three visibility flags, two
 * descriptions and a nested InfoEntity; no field has a default, so every one must be supplied.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class ScorePeriodicEntity(

    val title: String,

    val logoUrl: String,

    val currentScore: String,

    val discountFirst: String,

    val discountSecond: String,

    val discountLast: String,

    val isDiscountShow: Boolean,

    val isLineToShow: Boolean,

    val isRoadToShow: Boolean,

    val carThird : Int,

    val description : String,

    val description2: String,

    val infoEntity: InfoEntity

)
