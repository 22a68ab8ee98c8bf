/*
 * Draws the logo vector with the caller's modifier, using the white drawable when inverted is true
 * and the black one otherwise; a null content description marks it as decorative.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cyvilio.ui_library.R

@Composable
fun RydLogo(
  modifier: Modifier,
  inverted: Boolean,
) {
  Image(
    painter = painterResource(
      id = when (inverted) {
        false -> R.drawable.ic_ryd_logo_black_vector
        true -> R.drawable.ic_ryd_logo_white_vector
      },
    ),
    modifier = modifier,
    contentDescription = null,
  )
}
