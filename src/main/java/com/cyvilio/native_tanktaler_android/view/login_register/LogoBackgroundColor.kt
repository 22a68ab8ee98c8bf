package com.cyvilio.native_tanktaler_android.view.login_register

import android.graphics.Color

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils

/**
 * As a function of the customization, this can be passed as the property of
 * getCurrentThingCustomizationProperty.
 */
object LogoBackgroundColor : (CarThingFeatureHomeScreenCustomization) -> Int
{
    override fun invoke(receiver: CarThingFeatureHomeScreenCustomization): Int
    {
        // use splash screen background color or sponsor logo background color if splash screen background color is missing
        val color = receiver.splashScreenLogoBackgroundColor.takeUnless { it.isNullOrEmpty() } ?: receiver.sponsorLogoBackgroundColor.takeUnless { it.isNullOrEmpty() }
        // Empty strings count as missing, like null. White is passed as the fallback.
        return ColorUtils.parseColor(color, Color.WHITE)
    }
}
