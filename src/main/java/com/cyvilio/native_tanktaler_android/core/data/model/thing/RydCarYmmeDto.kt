/*
 * Carries the car's license plate, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.thing

data class RydCarYmmeDto(
    val licensePlate: String?
)
