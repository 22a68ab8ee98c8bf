/*
 * Immutable snapshot the state provider publishes; data-class equality detects changes.
 */
package com.cyvilio.native_tanktaler_android.core.currentCoreState

data class CurrentCoreState(
    val isLoading: Boolean,
    val isLoggedIn: Boolean,
    val isTempPasswordNeedsChanging: Boolean,
)
