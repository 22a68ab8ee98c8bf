/*
 * Adapts one average-consumption entry to the shared item-content contract, so a lazy list can
 * render it through Content(). The entity and the info callback pass straight to
 * AverageConsumptionItem. Only the edit action is handled here: it opens the fuel consumption
 * settings screen for the car that premium.thingId identifies.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.AverageConsumptionItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AverageConsumptionEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.view.statistics.fuelConsumption.FuelConsumptionSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AverageConsumptionItemContent(
    val entity: AverageConsumptionEntity,
    val onInfoClick: (InfoEntity) -> Unit,

    private val scope: CoroutineScope,
    private val context: Context,

    private val premium: CarDetailsEntity.Premium
) : BaseItemContent {
    @Composable
    override fun LazyItemScope.Content() {
        AverageConsumptionItem(
            averageConsumptionEntity = entity,
            onEditClick = {
                scope.launch {
                    val intent = Intent(context, FuelConsumptionSettingsActivity::class.java)
                    // The key string must match the key FuelConsumptionSettingsActivity reads the
                    // id under. The other item contents use different keys for their own screens.
                    intent.putExtra("EXTRA_KEY_THING_ID", premium.thingId)
                    context.startActivity(intent)
                }
            },
            onInfoButtonClick = onInfoClick
        )
    }
}
