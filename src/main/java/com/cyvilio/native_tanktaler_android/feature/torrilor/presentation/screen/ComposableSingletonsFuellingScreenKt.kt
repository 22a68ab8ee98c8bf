package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar

/**
 * Top-bar content titled with the torrilor_error string, resolved through stringResource.
 */
@JvmField
val fuellingScreenLambda: @Composable () -> Unit = {
  RydNavBar(stringResource(R.string.torrilor_error))
}
