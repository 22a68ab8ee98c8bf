/*
 * Picks a setup-screen string from the current car's eCall setup data, falling back to a
 * caller-supplied default.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECallSetupData

object ECallSetupCommon {

    /**
     * Any null along the chain returns the fallback: no current car, no eCall feature, no data for
     * the selected screen, or a null property. For example, a car without eCall yields the
     * fallback unchanged.
     */
    fun resolveSetupText(
        fallback: String,
        setupScreenSelector: (feature: CarThingFeatureECall) -> CarThingFeatureECallSetupData?,
        propertySelector: (setupData: CarThingFeatureECallSetupData) -> String?,
    ): String {
        val carThing = Core.instance.things.currentCar ?: return fallback
        val eCallFeature = carThing.xCallAspect()?.eCallFeature ?: return fallback
        val setupData = setupScreenSelector(eCallFeature) ?: return fallback
        return propertySelector(setupData) ?: fallback
    }
}
