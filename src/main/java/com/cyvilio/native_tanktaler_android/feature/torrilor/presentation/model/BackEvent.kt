/*
 * Three distinct outcomes of a back action, carrying no data.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

enum class BackEvent {
    RESET_SELECTION,
    CANCEL_PIN,
    BLOCKED,
}
