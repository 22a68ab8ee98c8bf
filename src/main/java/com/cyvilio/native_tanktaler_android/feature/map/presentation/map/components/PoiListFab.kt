/*
 * Shows a floating action button with a list icon, and calls onPoiListClick on each tap. The
 * icon's content description comes from a string resource, so screen readers announce the button.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

@Composable
fun poiListFab(onPoiListClick: () -> Unit) {
  // Uses the material FloatingActionButton and Icon rather than the material3 components used by
  // the flyout markers.
  FloatingActionButton(
    onClick = { onPoiListClick() },
    backgroundColor = Color.Unspecified,
    content = {
      Icon(
        modifier = Modifier.padding(top = 2.dp),
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_list_content),
        contentDescription = stringResource(id = R.string.cd_poi_list),
      )
    },
  )
}
