/*
 * Optional services a MapMode may hold, which MapMode.hasWash checks for WASH.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model

enum class OptionalService {
    WASH,
}
