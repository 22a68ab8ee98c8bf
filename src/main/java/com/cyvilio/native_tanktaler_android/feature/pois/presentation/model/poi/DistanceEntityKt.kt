/*
 * Turns a DistanceEntity into display text from string resources, choosing the no-info, meters or
 * kilometers string by subtype.
 */
@file:JvmName("DistanceEntityKt")

package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import android.annotation.SuppressLint
import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.R
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

@SuppressLint("StringFormatInvalid")
fun DistanceEntity.formattedDistanceString(resources: Resources): String =
    when (this) {
        DistanceEntity.NotAvailable -> resources.getString(R.string.distance_no_info)
        is DistanceEntity.Meters -> resources.getString(R.string.distance_meters, this.meters)
        is DistanceEntity.Kilometers -> resources.getString(
            R.string.distance_kilometers,
            NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                // One fraction digit with CEILING rounds up, so 2.01 km becomes 2.1 and 2.0 prints
                // as 2. The decimal separator follows the default locale.
                maximumFractionDigits = 1
                roundingMode = RoundingMode.CEILING
            }.format(this.kilometers),
        )
    }
