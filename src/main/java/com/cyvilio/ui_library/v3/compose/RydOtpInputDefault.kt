package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.unit.dp

/**
 * A row of n boxes spans n × 48 + (n − 1) × 4 dp; for example, 6 boxes give 308 dp.
 */
object RydOtpInputDefault {
  /**
   * The default size for all composable parts of an OTP input.
   */

  /**
   * The default spacing between the OTP boxes.
   */
  val Spacing = 4.dp

  /**
   * The default width for the border.
   */
  val BorderWidth = 1.dp

  /**
   * The default size for the otp input digit box.
   */

  val BoxSize = 48.dp
}
