package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The pay flow's edge-to-edge flags: whether the activity draws behind the system bars the legacy
 * way (from the launch intent), and whether the destination on screen asks for edge-to-edge.
 */
class TorriLorTheme(legacyEdgeToEdge: Boolean) {
    val edgeToEdge: MutableState<Boolean> = mutableStateOf(legacyEdgeToEdge)
    val isEdgeToEdgeActive: MutableState<Boolean> = mutableStateOf(false)
}

val LocalTorriLorTheme = staticCompositionLocalOf { TorriLorTheme(true) }
