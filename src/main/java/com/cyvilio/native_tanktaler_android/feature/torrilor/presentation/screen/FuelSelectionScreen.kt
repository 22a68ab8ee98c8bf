/*
 * Builds the fuel-choice step inside BaseScreen: a nav bar, a stage bar, a centered heading and a
 * lazy list with one FuelItem per available fuel type. Taps flow out through onPayUIEvent: a card
 * sends ChooseFuelType carrying its fuel, and the back icon sends Back with RESET_SELECTION.
 * Whether prices are shown is decided once for the whole list and passed to every row.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun FuelSelectionScreen(
  staticUIEntity: TorriLorStaticUIEntity,
  uiState: TorriLorUIStateEntity.FuelTypeSelection,
  onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
) {
  // Recomputed whenever the list reference changes; one fuel with a non-null realTimePrice is
  // enough, so for fuel A without a price and fuel B with one the result is true.
  val hasRealTimePrices = remember(uiState.availableFuelTypes) {
    derivedStateOf { uiState.availableFuelTypes.any { it.realTimePrice != null } }
  }
  // Prices are only shown on pumps without a display
  val showPrice = hasRealTimePrices.value && uiState.isWithoutDisplay
  // The first lambda fills BaseScreen's content slot with the nav bar, while the trailing lambda
  // is the screen body.
  BaseScreen(
    uiEntity = staticUIEntity,
    content = {
      RydNavBar(
        title = LocalContext.current.resources.getString(R.string.torrilor_main_screen_title),
        iconRes = R.drawable.ic_toolbar_back,
        onClick = { onPayUIEvent.invoke(TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION)) },
      )
    },
    stageBarConfig = StageBarConfig(7, 2, true),
  ) {
    Column(modifier = Modifier.fillMaxSize()) {
      Text(
        text = stringResource(id = R.string.choose_fuel_label),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = RydTheme.dimensions.spacing * 4),
        style = RydTheme.typography.title,
        color = RydTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
      )
      LazyColumn(
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing*2),
      ) {
        // Rows appear in list order and all share showPrice, so in the A and B example on a pump
        // without a display, A shows the dash placeholder while B shows its price.
        items(uiState.availableFuelTypes) { fuel ->
          FuelItem(fuel, showPrice){
            onPayUIEvent.invoke(TorriLorScreensUIEvent.ChooseFuelType(fuel))
          }
        }
      }
    }

  }
}
