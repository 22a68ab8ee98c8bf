/*
 * Works out home screen block colors for the current car. Each block method passes a default
 * color, an incognito color and a field selector to resolveColor. Incognito takes precedence over
 * the customization feature. Resource colors come from lazy ColorResourceLookup delegates that
 * read this provider's resources, so resources must be usable when a color is first read.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils

class MainCustomizationColorsProvider(val resources: Resources, val incognitoModule: CoreModuleIncognito,
    val thingsModule: CoreModuleThings) {

    /**
     * Each index must match the resource that ColorResourceLookup maps it to, since swapping
     * indexes silently changes the returned color.
     */
    private val carBlockDefaultTextColor: Int by lazy(ColorResourceLookup(4, this))
    private val waterBlueColor: Int by lazy(ColorResourceLookup(1, this))
    private val eventBlockDefaultColor: Int by lazy(ColorResourceLookup(2, this))
    private val rydBlockDefaultColor: Int by lazy(ColorResourceLookup(3, this))
    private val incognitoColor: Int by lazy(ColorResourceLookup(0, this))
    private val defaultTextColor: Int by lazy(ColorResourceLookup(5, this))

    fun carBlockTextColor(): Int {
        // Car text uses the default event text color in incognito mode, and both slots resolve to
        // white.
        return resolveColor(defaultCarTextColor(), defaultEventTextColor()) { it.vehicleStatsTextColor }
    }

    fun eventBlockColor(): Int {
        return resolveColor(eventBlockDefaultColor, incognitoColor()) { it.historyBackgroundColor }
    }

    fun rydBlockColor(): Int {
        return resolveColor(rydBlockDefaultColor, incognitoColor()) { it.campaignBackgroundColor }
    }

    fun incognitoColor(): Int {
        return incognitoColor
    }

    fun waterBlueColor(): Int {
        return waterBlueColor
    }

    fun defaultCarTextColor(): Int {
        return carBlockDefaultTextColor
    }

    fun defaultEventTextColor(): Int {
        return defaultTextColor
    }

    fun resolveColor(defaultColor: Int,
            incognitoColor: Int, function: (CarThingFeatureHomeScreenCustomization) -> String): Int {

        // With no current car, the default wins without any incognito check; for eventBlockColor
        // this gives midBlue.
        val thing = thingsModule.currentCar ?: return defaultColor

        // A car with custom colors still shows the incognito color while incognito is active for
        // its id.
        if (incognitoModule.isIncognitoActive(thing.getId())) {
            return incognitoColor
        }
        val homeScreenCustomizationsFeature = thing.featuresAspect().homeScreenCustomizationsFeature() ?: return defaultColor
        return ColorUtils.parseColor(function(homeScreenCustomizationsFeature), defaultColor)
    }
}
