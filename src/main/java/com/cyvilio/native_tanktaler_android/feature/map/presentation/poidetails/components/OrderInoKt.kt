/*
 * Shows a tappable order-info row for a POI, followed by a separator, but only when the POI has a
 * non-empty shop link. While the row is in composition it binds the Chrome custom tabs service,
 * warms up the browser and hints the shop URL. It unbinds when the row leaves composition or when
 * the context or URL changes. The tap itself only calls onClick, and opening the link is left to
 * the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign.Companion.Start
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun OrderInfo(poiDetailsUIEntity: PoiDetailsEntity, onClick: () -> Unit) {
  if (poiDetailsUIEntity.shopLink.isNotEmpty()) {
    val context: Context? = LocalContext.current
    val url: String? = poiDetailsUIEntity.shopLink
    // Binds the Chrome custom tabs service ahead of time so the shop link opens faster
    if (context != null && url != null) {
      // Keyed on context and url, so when either changes the old connection is disposed and a new
      // one is bound.
      DisposableEffect(context, url) {
      val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
          // warmup starts the browser process early. newSession can return null, in which case the
          // URL hint is skipped.
          client.warmup(0L)
          client.newSession(null)?.mayLaunchUrl(Uri.parse(url), null, null)
        }

        // Nothing from the connection is kept, so there is nothing to clear on disconnect.
        override fun onServiceDisconnected(name: ComponentName?) {
        }
      }
      // Stays false when Chrome's service cannot be bound or when binding throws a
      // SecurityException, which is only logged.
      var bound = false
      try {
        bound = CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", connection)
      } catch (e: SecurityException) {
        RydLog.logVerbose("Failed to warm up chrome custom tab for url $url due to\n ${e.message}")
      }
      // Unbinding a connection that was never bound throws IllegalArgumentException, which is why
      // the bound flag is checked first.
      onDispose { if (bound) context.unbindService(connection) }
      }
    } else {
      RydLog.logVerbose("Not warming up chrome custom tab with context $context for url $url in browser.")
    }
    // The whole row width is the tap target.
    Row(modifier = Modifier
      .padding(horizontal = RydTheme.dimensions.spacing * 2)
      .fillMaxWidth()
      .clickable { onClick() }, verticalAlignment = CenterVertically) {
      // The text column takes all the width left after the chevron card, which pushes the card to
      // the end, and the end padding keeps the text off the card.
      Column(
        modifier = Modifier
          .weight(1f, true)
          .padding(end = RydTheme.dimensions.spacing * 3)
      ) {
        Text(
          text = stringResource(id = R.string.torrilor_map_order_info_title),
          textAlign = Start,
          color = RydTheme.colors.textPrimary,
          style = RydTheme.typography.body1
        )
        Text(
          text = stringResource(id = R.string.torrilor_map_order_info_subtitle),
          textAlign = Start,
          color = RydTheme.colors.textSecondary,
          style = RydTheme.typography.caption
        )
      }
      RydCard(
        modifier = Modifier
          .wrapContentSize()
          .align(CenterVertically),
        paddingStart = RydTheme.dimensions.spacing,
        paddingTop = RydTheme.dimensions.spacing,
        paddingEnd = RydTheme.dimensions.spacing,
        paddingBottom = RydTheme.dimensions.spacing
      ) {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
          contentDescription = "",
          tint = RydTheme.colors.textSecondary
        )
      }
    }
    // The separator belongs to the row and is left out with it when there is no shop link.
    PoiDetailsComponentSeparator()
  }
}
