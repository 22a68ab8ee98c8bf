/*
 * A sealed choice of the screen edge where RydSnackBar anchors its host.
 */
package com.cyvilio.native_tanktaler_android.core.common.ui

sealed class RydSnackBarPosition {
    data object Bottom : RydSnackBarPosition()
    data object Top : RydSnackBarPosition()
}
