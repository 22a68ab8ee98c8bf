/*
 * The two map types, FUEL and EV, which MapMode.isFuel and isEV test.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model

enum class MapType {
    FUEL,
    EV,
}
