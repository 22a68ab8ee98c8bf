/*
 * Converts a pixel Float to sp using the current composition's screen density.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun Float.toSp() = with(LocalDensity.current) { this@toSp.toSp() }
