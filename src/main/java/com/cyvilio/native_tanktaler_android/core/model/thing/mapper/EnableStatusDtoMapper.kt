package com.cyvilio.native_tanktaler_android.core.model.thing.mapper

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature

/**
 * Maps enable status strings to the related CarThingFeature.EnableStatus.
 */
object EnableStatusDtoMapper {

    /**
     * Transforms an enable status string into its current [CarThingFeature.EnableStatus] instance
     */
    @JvmStatic
    fun transform(enableStatusDto: String?): CarThingFeature.EnableStatus =
            if (enableStatusDto == "ENABLED") {
                // Only the exact, case-sensitive string ENABLED enables. Null, lowercase or any
                // other value is treated as DISABLED.
                CarThingFeature.EnableStatus.ENABLED
            } else {
                CarThingFeature.EnableStatus.DISABLED
            }
}
