/*
 * Holds the application context it is given and exposes it as context.
 */
package com.cyvilio.native_tanktaler_android.util

import android.content.Context

class ResourcesHelper(appContext: Context) {
  val context = appContext
}
