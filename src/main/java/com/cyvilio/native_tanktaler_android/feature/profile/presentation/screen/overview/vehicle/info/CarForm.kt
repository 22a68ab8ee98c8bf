/*
 * Compose functions that render vehicle information read-only. showCarForm stacks one
 * showFieldItem per entry in a full-width column, and each field shows its title above its value.
 * showClickableItem instead puts a title beside a button whose label is the value and whose press
 * runs the item's onClick.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models.CarFormClickableItemData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models.CarFormItemData
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun showCarForm(carFormData: List<CarFormItemData>) {
  // Takes the full available width; an empty list renders an empty column.
  Column(Modifier.fillMaxWidth(1f)) {
    carFormData.forEach { showFieldItem(it) }
  }
}

@Composable
fun showClickableItem(carFormData: CarFormClickableItemData) {
  Row(Modifier.wrapContentSize()) {
    // As the only weighted child, the title gets the width left over once the button is measured.
    Text(
      text = carFormData.title,
      modifier = Modifier.weight(0.9f).align(Alignment.CenterVertically),
      color = Color.White,
      style = RydTheme.typography.caption
    )
    RydButton(onClick = carFormData.onClick, text = carFormData.value)
  }
}

@Composable
fun showFieldItem(carFormData: CarFormItemData) {
  // Each field is pushed down by twice the theme spacing, so the first item is offset from the top
  // as well.
  Column(Modifier.padding(top = RydTheme.dimensions.spacing * 2)) {
    Text(text = carFormData.title, color = RydTheme.colors.textPrimary, style = RydTheme.typography.caption)
    Spacer(modifier = Modifier.size(4.dp))
    Text(text = carFormData.value, color = Color.White, fontSize = 12.sp, style = RydTheme.typography.body1)
  }
}
