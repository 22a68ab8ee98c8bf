/*
 * Custom Tabs service connection that ignores the connected client and, on disconnection, unbinds
 * itself through the context it was given; binding is left to whoever creates it.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

class WarmUpConnection(
  private val context: Context,
  val packageName: String,
) : CustomTabsServiceConnection() {

  override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
  }

  override fun onServiceDisconnected(name: ComponentName) {
    context.unbindService(this)
  }
}
