/*
 * Info text as literal strings, resource ids or both; every field has a default (empty text, -1
 * ids, asHTML false), so callers set only what they need.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class InfoEntity(

    val title: String = "",

    val description: String = "",

    val titleResId: Int = -1,

    val descriptionResId: Int = -1,

    val asHTML: Boolean = false

)
