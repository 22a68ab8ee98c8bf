/*
 * Returns the history text color string from a home screen customization, in the selector shape
 * that resolveColor accepts.
 */
package com.cyvilio.native_tanktaler_android.view.util

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization

object EventBlockTextColorSelector : Function1<CarThingFeatureHomeScreenCustomization, String> {
    override operator fun invoke(customization: CarThingFeatureHomeScreenCustomization): String {
        return customization.historyTextColor
    }
}
