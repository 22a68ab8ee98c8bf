/*
 * Writes the car's odometer into the given text state as a shortened digit string, or "" when
 * there is no car or reading.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar

fun OdometerTextEffect(
    car: RydCar?,
    odometerState: MutableState<String>
){
    // For example, 12345 km gives "12345", take(6) keeps "12345", and dropLast(2) gives "123".
    odometerState.value =car
        ?.odometerKm
        ?.toInt()
        ?.toUInt()
        ?.toString()
        ?.take(6)
        ?.dropLast(2)
        ?: ""
}
