package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.PatchOdometerUseCase

class TorriLorConsumptionDelegate(
    private val thingId: String,
    private val coreModuleThings: CoreModuleThings,
    private val patchOdometerUseCase: PatchOdometerUseCase,
) {

    /**
     * Fixed at true for every instance, whatever thingId is given.
     */
    val isEnabled: Boolean = true

    /**
     * Reports a fuel order's consumption: the kilometres entered, else the car's stored odometer
     * (0 when unknown), and whether the tank was filled.
     */
    fun submit(orderId: String, kilometers: Int?, isFull: Boolean) =
        patchOdometerUseCase.patchOdometer(orderId, kilometers ?: coreModuleThings.getCarThing(thingId)?.odometerKM ?: 0, isFull)

}
