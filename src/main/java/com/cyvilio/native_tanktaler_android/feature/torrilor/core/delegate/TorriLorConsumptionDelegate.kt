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

}
