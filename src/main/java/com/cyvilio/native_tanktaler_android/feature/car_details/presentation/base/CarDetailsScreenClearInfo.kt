/*
 * Clears the shown info when invoked as a no-argument function by writing null into the shared
 * MutableState, so Compose readers of that state recompose.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

private class CarDetailsScreenClearInfo(
        private val state: MutableState<InfoEntity?>
) : () -> Unit {

    override fun invoke() {
        this.state.value = null
    }
}
