/*
 * A Custom Tabs service connection that warms up the browser as soon as the service connects. When
 * the service disconnects, it unbinds itself through the stored context.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

@SuppressWarnings("WeakerAccess")
public final class UIUtilServiceConnection extends CustomTabsServiceConnection {
  public final String  packageName;
  public final Context context;

  public UIUtilServiceConnection(final String packageName, final Context context) {
    super();
    this.packageName = packageName;
    this.context = context;
  }

  @Override
  public void onCustomTabsServiceConnected(final ComponentName name, final CustomTabsClient client) {
    // The boolean result of warmup is not checked.
    client.warmup(0L);
  }

  @Override
  public void onServiceDisconnected(final ComponentName name) {
    // unbindService throws IllegalArgumentException unless this connection is currently bound
    // through this same context.
    context.unbindService(this);
  }
}
