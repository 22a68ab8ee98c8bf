package com.cyvilio.native_tanktaler_android.main.presentation.screen

/**
 * Keeps track of whether the content is visible or not.
 */
data class VisibilityState(val isVisible: Boolean)
