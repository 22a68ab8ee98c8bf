package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar

/**
 * Top-bar content for this screen, titled with the torrilor_error string from the context resources.
 */
@JvmField
val washPayCompleteLambda: @Composable () -> Unit = {
  val title = LocalContext.current.getResources().getString(R.string.torrilor_error)
  RydNavBar(title)
}
