/*
 * Two-value enum naming one button side, LEFT or RIGHT.
 */
package com.cyvilio.native_tanktaler_android.core.model.notifications

enum class ButtonChoiceDto {
    LEFT,
    RIGHT
}
