/*
 * Three indicator states, matched by ordinal to the rit_indicatorState XML value.
 */
package com.cyvilio.ui_library.views.indicator_text

enum class RydIndicatorState {
    NEUTRAL,
    ACTIVE,
    WARNING
}
