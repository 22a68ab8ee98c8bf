/*
 * Holds a tank-full flag as text and an odometer reading in metres.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

data class PatchOdometerFuelTankPayload(
    val tankIsFull: String,
    val carOdometerM: Int,
) {
    companion object {

        /**
         * Multiplies kilometres by 1000, so 42 km gives 42000 m, and turns the flag into the
         * string "true" or "false".
         */
        fun create(
            isTankFull: Boolean,
            odometerInKm: Int,
        ): PatchOdometerFuelTankPayload =
            PatchOdometerFuelTankPayload(
                tankIsFull = if (isTankFull) "true" else "false",
                carOdometerM = 1000 * odometerInKm,
            )
    }
}
