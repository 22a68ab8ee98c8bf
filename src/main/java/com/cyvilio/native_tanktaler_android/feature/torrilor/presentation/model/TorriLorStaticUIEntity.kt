/*
 * Holds the brand name, the station text, a prepay-only flag that defaults to false, and the
 * top-up type; @Stable lets Compose treat it as stable.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import androidx.compose.runtime.Stable

import com.cyvilio.rydpaysdk.sdk.models.TopUpType

@Stable
data class TorriLorStaticUIEntity(
    val brandName: String,
    val stationInfo: String,
    val hasOnlyPrepayPumps: Boolean = false,
    val topUpType: TopUpType
)
