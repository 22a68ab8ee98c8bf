/*
 * Plug-power filter levels, each paired with the minimum power it requires.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

enum class EvPlugOutput(val minPower: Double) {
    ALL(0.0),
    ELEVEN_OR_MORE(11.0),
    TWENTY_TWO_OR_MORE(22.0),
    FIFTY_OR_MORE(50.0),
    ONE_HUNDRED_OR_MORE(100.0)
}
