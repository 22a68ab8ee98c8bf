/*
 * Groups the step count, the current step and a first-step flag, and compares them by value.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

data class StageBarConfig(
    val numberOfSteps: Int,
    val currentStep: Int,
    val isFirstStep: Boolean
)
