package com.cyvilio.native_tanktaler_android.view.util.functions

import android.content.Context
import android.widget.Toast
import com.cyvilio.native_tanktaler_android.R

/**
 * Shows the shared generic error message as a short toast; other helpers call it after failed
 * launches or rejected input.
 */
internal fun showGeneralErrorToast(context: Context) {
    Toast.makeText(context, context.getString(R.string.GENERAL_error_message), Toast.LENGTH_SHORT).show()
}
