/*
 * Shows RydLoadingDialog, passing it a trailing lambda that does nothing.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.runtime.Composable

@Composable
internal fun LoadingDialogWithoutCallback() {
    RydLoadingDialog(){
        // do nothing
    }
}
