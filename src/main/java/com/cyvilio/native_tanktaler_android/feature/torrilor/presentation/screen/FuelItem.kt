/*
 * Renders one fuel type as a full-width clickable card that hands the same entity back through
 * onClick. Its row shows the marketing name and, only when the caller sets showPrice, a
 * right-aligned price from formatPriceRoundedUp or a dash placeholder.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.ui_library.compose.RydCardDefaults
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun FuelItem(
  pumpFuelTypeEntity: PumpFuelTypeEntity,
  showPrice: Boolean,
  onClick: (PumpFuelTypeEntity) -> Unit,
) {
  // The click lambda closes over the entity, so the caller learns which fuel was tapped without a
  // lookup.
  RydCardDefaults(
    onClick = { onClick.invoke(pumpFuelTypeEntity) },
    modifier = Modifier
      .fillMaxWidth(),
  ) {
    Row {
      Text(
        text = pumpFuelTypeEntity.marketingName,
        style = RydTheme.typography.body1,
        color = RydTheme.colors.textPrimary,
      )
      // With showPrice false the row holds the name alone, with no placeholder either.
      if (showPrice) {
        val realTimePrice = pumpFuelTypeEntity.realTimePrice
        // A null price and a price with an empty amount both fall to the placeholder, so
        // formatPriceRoundedUp only receives a non-empty amount.
        if (realTimePrice != null && realTimePrice.amount.isNotEmpty()) {
          Text(
            text = formatPriceRoundedUp(realTimePrice),
            modifier = Modifier
              .fillMaxWidth(),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.subHead,
            textAlign = TextAlign.End,
          )
        } else {
          // Placeholder when no price is known
          Text(
            text = "-.---",
            modifier = Modifier
              .fillMaxWidth(),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.body1,
            textAlign = TextAlign.End,
          )
        }
      }
    }
  }

}
