package com.cyvilio.ui_library.compose

/**
 * Positions of toggle items in the view.
 */
enum class RydToggleItemPositionType {
    /**
     * Declared order fixes ordinal values; reordering entries changes them.
     */
    LEFT, RIGHT, CENTER
}
