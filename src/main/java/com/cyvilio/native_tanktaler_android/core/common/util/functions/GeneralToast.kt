/*
 * Shows the app's generic something-went-wrong message as a short toast; the launchers here use it
 * as their fallback error.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.Context
import android.widget.Toast
import com.cyvilio.native_tanktaler_android.R

fun showGeneralToast(context: Context) {
  Toast.makeText(context, context.getString(R.string.app_something_went_wrong), Toast.LENGTH_SHORT).show()
}
