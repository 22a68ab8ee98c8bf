package com.cyvilio.ui_library.compose

/**
 * What an input field offers to the autofill service.
 */
enum class RydInputFieldAutoFill {
    EMAIL,
    PASSWORD,
}
