/*
 * Wraps a fuel level entity as a lazy-list block. Its edit action opens FuelLevelSettingsActivity
 * for the car identified by premium.thingId. Info clicks pass straight to onInfoClick with
 * whatever InfoEntity the item supplies.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.FuelLevelItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FuelLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.view.statistics.fuellevel.FuelLevelSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FuelLevelItemBlock(
    val fuelLevel: FuelLevelEntity,
    val onInfoClick: (InfoEntity) -> Unit,
    val scope: CoroutineScope,
    val context: Context,
    val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        FuelLevelItem(
            fuelLevelEntity = fuelLevel,
            onEditClick = {
                scope.launch {
                    val intent = Intent(context, FuelLevelSettingsActivity::class.java)
                    // This key string must match the one FuelLevelSettingsActivity reads. It is
                    // not the same key the odometer block uses for its activity.
                    intent.putExtra("EXTRA_KEY_THING_ID", premium.thingId)
                    // No task flag is added, so context must be one that can start an activity
                    // directly, such as an Activity.
                    context.startActivity(intent)
                }
            },
            onInfoButtonClick = onInfoClick
        )
    }

}
