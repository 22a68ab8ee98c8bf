package com.cyvilio.ui_library.v3.compose

/**
 * Which side of the label a button draws its icon on.
 */
enum class RydButtonIconPlacement {
    LEFT,
    RIGHT,
}
