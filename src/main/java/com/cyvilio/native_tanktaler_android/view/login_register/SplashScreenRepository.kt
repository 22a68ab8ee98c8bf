/*
 * Reads one value from the current car's home screen customization, or returns the given default.
 * The caller passes the property as an extension lambda, so the same lookup serves any field of
 * any type.
 */
package com.cyvilio.native_tanktaler_android.view.login_register

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.core.things.ThingFeaturesContainer

object SplashScreenRepository
{
    fun <T> getCurrentThingCustomizationProperty(default: T, property: CarThingFeatureHomeScreenCustomization.() -> T) : T
    {
        val currentThing = Core.instance.things.currentCar
        val currentThingId = currentThing?.id
        // The default is returned when there is no current car id, no stored features for it, or
        // no customization feature among them.
        return if (currentThingId != null)
        {
            // withDefault makes getValue below return null for a car id missing from the stored
            // map instead of throwing.
            val carFeatures = Core.instance.storage.loadThingFeatureDetails().withDefault { null }
            val featuresContainer: ThingFeaturesContainer? = carFeatures.getValue(currentThingId)
            val customization = featuresContainer?.featureData?.firstOrNull{ it.featureType == CarThingFeature.CarThingFeatureType.homeScreenCustomization } as? CarThingFeatureHomeScreenCustomization
            if (customization != null) customization.property() else default
        }
        else
            default
    }
}
